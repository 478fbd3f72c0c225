/*
 * Holds the generic List<MediaEntity> type so Gson can parse JSON arrays into it.
 */
package app.messageboard

import au.com.dortelio.entity.MediaEntity
import com.google.gson.reflect.TypeToken

class MediaListTypeToken : TypeToken<List<MediaEntity>>()
