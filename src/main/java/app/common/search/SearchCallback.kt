/*
 * A screen implements this to react to search input; filter is never null.
 */
package app.common.search

/** Events of the custom SearchView: submitted text, typed text and the clear button. */
interface SearchCallback {

    fun onSearch(filter: String)

    fun onTextChanged(filter: String)

    fun onSearchCleared()
}
