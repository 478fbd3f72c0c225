// Stand-in for Firebase Storage (not served to this build): the custom metadata of an upload.
package com.google.firebase.storage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only custom metadata; the SDK's content type, cache control and other standard fields are
 * absent.
 */
public class StorageMetadata {

    private final Map<String, String> customMetadata;

    private StorageMetadata(Map<String, String> customMetadata) {
        this.customMetadata = customMetadata;
    }

    Map<String, String> getCustomMetadata() {
        return customMetadata;
    }

    public static class Builder {
        private final Map<String, String> customMetadata = new LinkedHashMap<>();

        public Builder setCustomMetadata(String key, String value) {
            customMetadata.put(key, value);
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(new LinkedHashMap<>(customMetadata));
        }
    }
}
