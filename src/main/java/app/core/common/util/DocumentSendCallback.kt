/*
 * Retrofit callback whose two methods do nothing, so any response or failure of the document click
 * request is discarded.
 */
package app.core.common.util

import au.com.dortelio.entity.BaseEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fire-and-forget: the document click record's reply is not needed.
 */
class DocumentSendCallback : Callback<BaseEntity> {
    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {}

    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {}
}
