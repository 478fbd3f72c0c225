/*
 * Caches one instance per class in a map guarded by the object's lock, so repeated lookups return
 * the same object until clear empties it.
 */
package app.core.common.mvvm

/**
 * Holds one presenter/view-model per class, made by its public no-arg constructor on first use.
 * The activity keeps it across configuration changes and clears it when it finishes.
 */
class ViewModelProvider(@Suppress("UNUSED_PARAMETER") owner: Any?) {

    private val instances = HashMap<Class<*>, Any>()

    @Synchronized
    fun <P : Any> get(type: Class<P>): P {
        // getOrPut builds only on a miss, and the class needs a no-arg constructor or newInstance
        // throws.
        @Suppress("UNCHECKED_CAST")
        return instances.getOrPut(type) { type.getDeclaredConstructor().newInstance() } as P
    }

    @Synchronized
    fun clear() {
        instances.clear()
    }
}
