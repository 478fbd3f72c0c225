/*
 * Sends a staff message's delete and flag requests. Each is built on a body of the message id plus
 * the session's ids and token.
 */
package app.messageboard

import app.config.ApiCallback
import app.config.UserSession
import app.network.ApiClient
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.MediaEntity
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response

/**
 * Server side of a message's delete and flag actions. Bodies wrap the fields under "message".
 */
object MessageBoardRequests {

    fun delete(message: MediaEntity) {
        // Fire and forget: the caller hears nothing of the outcome.
        ApiClient().service.deleteStaffMessage(body(message)).enqueue(ApiCallback<BaseEntity>())
    }

    /** Sets the flag on the server, then runs done (also when the request fails). */
    fun flag(message: MediaEntity, flagged: Boolean, done: () -> Unit) {
        val body = body(message)
        // The flag is added inside the "message" object, beside the id and session fields.
        body.getAsJsonObject("message").addProperty("Flagged", flagged)
        // Both overrides replace ApiCallback's own onResponse and onFailure and only run done.
        ApiClient().service.flagStaffMessage(body).enqueue(object : ApiCallback<BaseEntity>() {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                done()
            }

            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                done()
            }
        })
    }

    /**
     * Each call builds a new body, so the flag added by flag never carries into a later delete.
     */
    private fun body(message: MediaEntity): JsonObject {
        val json = JsonObject()
        json.addProperty("Id", message.id)
        json.addProperty("UserId", UserSession.getUserId())
        json.addProperty("StaffId", UserSession.getStaffId())
        json.addProperty("Token", UserSession.getToken())
        json.addProperty("CentreId", UserSession.getCentreId())
        val body = JsonObject()
        body.add("message", json)
        return body
    }
}
