/*
 * Serialises an injury report into a JSON body and sends it with addInjury or updateInjury,
 * reporting the outcome to the injury report view. The session user, staff id, token and centre id
 * travel inside the body rather than as separate parameters. The request runs on the IO scheduler
 * and its result is observed on the main thread.
 */
package app.injuryreport.upload

import app.config.UserSession
import app.core.base.ui.injury.InjuryReportView
import app.main.core.base.BasePresenter
import app.network.ApiClient
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Submits a filled injury report: added when it has no id yet, otherwise updated. */
class InjurySubmitTarget : BasePresenter<InjuryReportView>() {

    fun submit(injury: InjuryEntity, taggedPeople: List<UserEntity>, media: List<MediaEntity>) {
        val incident = JsonObject()
        // Credentials are read from UserSession when submit is called, not when the report was
        // opened.
        incident.addProperty("UserId", UserSession.getUserId())
        incident.addProperty("StaffId", UserSession.getStaffId())
        incident.addProperty("Token", UserSession.getToken())
        incident.addProperty("CentreId", "YOUR_CENTRE_ID")
        incident.addProperty("Id", injury.id)
        incident.addProperty("Child", injury.child)
        incident.addProperty("ChildId", injury.childId)
        incident.addProperty("IncidentDate", injury.incidentDate)
        incident.addProperty("Location", injury.location)
        incident.addProperty("GeneralActivity", injury.generalActivity)
        incident.addProperty("InjuryTrauma", injury.injuryTrauma)
        incident.addProperty("Illness", injury.illness)
        incident.addProperty("Missing", injury.missing)
        incident.addProperty("TakenOrRemoved", injury.takenOrRemoved)
        incident.addProperty("ActionTaken", injury.actionTaken)
        incident.addProperty("StepsTaken", injury.stepsTaken)
        incident.addProperty("EmergencyServicesAttend", injury.isEmergencyServicesAttend)
        incident.addProperty("MedicalAttention", injury.isMedicalAttention)
        incident.addProperty("ActionTakenDetails", injury.actionTakenDetails)
        incident.addProperty("ParentNotified", injury.parentNotified)
        incident.addProperty("ParentNotifiedDateTime", injury.parentNotifiedDateTime)
        incident.addProperty("DirectorNotified", injury.directorNotified)
        incident.addProperty("DirectorNotifiedDateTime", injury.directorNotifiedDateTime)
        incident.addProperty("OtherAgency", injury.otherAgency)
        incident.addProperty("OtherAgencyDateTime", injury.otherAgencyDateTime)
        incident.addProperty("RegulatoryAuthority", injury.regulatoryAuthority)
        incident.addProperty("RegulatoryAuthorityDateTime", injury.regulatoryAuthorityDateTime)
        incident.addProperty("AdditionalNotes", injury.additionalNotes)
        incident.addProperty("WitnessName", injury.witnessName)
        incident.addProperty("RpName", injury.rpName)
        incident.addProperty("WitnessSignature", injury.witnessSignature)
        // The three signature fields carry the uploaded image URLs that MediaUploadCallback stores
        // on the injury before it calls submit.
        incident.addProperty("PersonCompletingSignature", injury.personCompletingSignature)
        incident.addProperty("RpSignature", injury.rpSignature)
        val affected = JsonArray()
        // A null affected list still sends an empty array under "Affected".
        injury.affected?.forEach { affected.add(it) }
        incident.add("Affected", affected)
        val tagged = JsonArray()
        // For each tagged person the first non-null of staffId, childId and id is sent.
        taggedPeople.forEach { tagged.add(it.staffId ?: it.childId ?: it.id) }
        incident.add("TaggedPeople", tagged)
        val mediaUrls = JsonArray()
        // The first non-null of uploadedUrl, url and mediaUrl is used; media with none of them are
        // left out of the array.
        media.forEach { (it.uploadedUrl ?: it.url ?: it.mediaUrl)?.let { url -> mediaUrls.add(url) } }
        incident.add("Media", mediaUrls)
        val body = JsonObject()
        // Every field sits one level down, as {"incident": {...}}.
        body.add("incident", incident)

        val service = ApiClient().service
        // The id check is repeated on success, where an add copies result.id into the injury, so a
        // second submit of the same object becomes an update instead of another add.
        val request = if (injury.id.isNullOrEmpty()) service.addInjury(body) else service.updateInjury(body)
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: BaseEntity ->
                if (injury.id.isNullOrEmpty()) injury.id = result.id
                // The view gets true with no message on success, or false with the error's
                // message, which may itself be null.
                view?.onSubmitResult(true, null)
            }, { e: Throwable ->
                view?.onSubmitResult(false, e.message)
            })
    }
}
