// Stand-in for the Firebase Storage KTX helpers (not served to this build).
package com.google.firebase.storage.ktx

import com.google.firebase.storage.StorageMetadata

/** Builds [StorageMetadata] with the builder calls in [init]. */
fun storageMetadata(init: StorageMetadata.Builder.() -> Unit): StorageMetadata {
    val builder = StorageMetadata.Builder()
    builder.init()
    return builder.build()
}
