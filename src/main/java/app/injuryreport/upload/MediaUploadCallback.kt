/*
 * One instance is created per signature upload. All instances of an attempt share the activity's
 * uploadedCount and signatureCount, so whichever result arrives last triggers the submit. Each URL
 * is written to the activity field chosen by requestCode. fillInjury then reads every form field
 * from the activity's views into mInjury, and the view model's submit sends it with the tagged
 * people and media.
 */
package app.injuryreport.upload

import android.os.Bundle
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.service.UploadResultReceiver
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import kotlinx.android.synthetic.main.activity_injury_report.*

/**
 * Receives one signature upload of the injury form ([requestCode] says which). When all the
 * started uploads are in, the form is copied into the injury and submitted; an upload without
 * a URL ends the attempt with the failure toast.
 */
class MediaUploadCallback(
    private val activity: InjuryReportActivity,
    private val requestCode: Int
) : UploadResultReceiver.UploadListener {

    override fun onReceiveResult(resultCode: Int, bundle: Bundle?) {
        // The attempt already ended (failed upload or closed dialog): later results are ignored.
        if (activity.dialogDismissed) return
        // A missing bundle or key counts as an empty URL and fails the attempt.
        val url = bundle?.getString("intent_upload_service_media_url") ?: ""
        if (url.isEmpty()) {
            // The counters are reset first, so the next attempt starts again from 0 of 2.
            resetCounters()
            // If dismissing throws, the flag is set here directly, so later results of this
            // attempt return at the top.
            try {
                activity.progressDialog.dismissAllowingStateLoss()
            } catch (e: Exception) {
                activity.dialogDismissed = true
            }
            activity.showToast(R.string.injury_report_fails)
            return
        }
        // A requestCode that matches none of the three stores no URL but is still counted below.
        when (requestCode) {
            // an edit that does not sign again keeps the stored signature, not the blank pad's image
            activity.staffSignRequest -> activity.staffSignatureUrl = activity.injury_report_staff_sign.keptOr(url)
            activity.witnessSignRequest -> activity.witnessSignatureUrl = activity.injury_report_witness_sign.keptOr(url)
            activity.rpSignRequest -> activity.rpSignatureUrl = url
        }
        // With signatureCount 2, the first result makes uploadedCount 1 and returns, and the
        // second makes it 2 and carries on; with 3, it is the third result that carries on.
        activity.uploadedCount++
        if (activity.uploadedCount < activity.signatureCount) return
        // includesRp must be read before resetCounters, which puts signatureCount back to 2 and
        // would make the check always false.
        val includesRp = activity.signatureCount == 3
        resetCounters()
        fillInjury(includesRp)
        activity.viewModel.submit(activity.mInjury, activity.taggedPeople, activity.mediaList)
    }

    private fun resetCounters() {
        activity.uploadedCount = 0
        // 2 covers the staff and witness signatures; includesRp treats 3 as the case that also has
        // the rp signature.
        activity.signatureCount = 2
    }

    /** Copies the form fields and the uploaded signature URLs into the activity's injury. */
    private fun fillInjury(includesRp: Boolean) {
        val injury = activity.mInjury
        // Only a report without a child takes one from the intent extra, preferring childId over
        // id; an existing childId is kept.
        if (injury.childId.isNullOrEmpty()) {
            val child = activity.intent.getSerializableExtra("intent_injury_child") as UserEntity?
            if (child != null) {
                injury.child = child.name
                injury.childId = child.childId ?: child.id
            }
        }
        // Every text field is trimmed, and an empty field is stored as an empty string, never
        // null.
        injury.incidentDate = activity.injury_report_edt_incident_date.text.toString().trim()
        injury.location = activity.injury_report_edt_incident_loc.text.toString().trim()
        injury.generalActivity = activity.injury_report_edt_incident_activity.text.toString().trim()
        injury.injuryTrauma = activity.injury_report_edt_incident_cause.text.toString().trim()
        injury.illness = activity.injury_report_edt_incident_surrounding.text.toString().trim()
        injury.missing = activity.injury_report_edt_incident_missing.text.toString().trim()
        injury.takenOrRemoved = activity.injury_report_edt_incident_removed.text.toString().trim()
        injury.actionTaken = activity.injury_report_edt_action_detail.text.toString().trim()
        injury.stepsTaken = activity.injury_report_edt_action_medical_step.text.toString().trim()
        injury.isEmergencyServicesAttend = activity.injury_report_cb_action_service.isChecked
        injury.isMedicalAttention = activity.injury_report_cb_action_medical.isChecked
        // The details are kept only when emergency services or medical attention is ticked;
        // otherwise they are cleared even if something was typed.
        injury.actionTakenDetails =
            if (injury.isEmergencyServicesAttend || injury.isMedicalAttention)
                activity.injury_report_edt_action_medical_details.text.toString().trim()
            else ""
        injury.parentNotified = activity.injury_report_edt_noti_parent.text.toString().trim()
        injury.parentNotifiedDateTime = activity.injury_report_edt_noti_parent_date.text.toString().trim()
        injury.directorNotified = activity.injury_report_edt_noti_director.text.toString().trim()
        injury.directorNotifiedDateTime = activity.injury_report_edt_noti_director_date.text.toString().trim()
        injury.otherAgency = activity.injury_report_edt_noti_other.text.toString().trim()
        injury.otherAgencyDateTime = activity.injury_report_edt_noti_other_date.text.toString().trim()
        injury.regulatoryAuthority = activity.injury_report_edt_noti_regulatory.text.toString().trim()
        injury.regulatoryAuthorityDateTime =
            activity.injury_report_edt_noti_regulatory_date.text.toString().trim()
        injury.additionalNotes = activity.injury_report_edt_additional_note.text.toString().trim()
        injury.witnessName = activity.injury_report_edt_witness_name.text.toString().trim()
        injury.rpName = activity.injury_report_edt_rp.text.toString().trim()
        injury.personCompletingSignature = activity.staffSignatureUrl
        injury.witnessSignature = activity.witnessSignatureUrl
        // Without the rp signature, the injury keeps whatever rpSignature it already had.
        if (includesRp) injury.rpSignature = activity.rpSignatureUrl

        // The Other box is recognised only by its label equalling the injury_other string. If the
        // field view is absent, its text counts as empty.
        val other = activity.getString(R.string.injury_other)
        val otherText = activity.findViewById<android.widget.EditText>(R.id.injury_report_edt_nature_other)
            ?.text?.toString()?.trim() ?: ""
        val affected = ArrayList<String>()
        // The affected entries follow the order of activity.checkBoxes.
        for (checkBox in activity.checkBoxes) {
            if (!checkBox.isChecked) continue
            val label = checkBox.text.toString()
            if (label == other) {
                // A typed "Bite" becomes "Other - Bite", "Other - Bite" stays as it is, and an
                // empty field gives "Other - ".
                affected.add(if (otherText.startsWith("Other - ")) otherText else "Other - $otherText")
            } else {
                affected.add(label)
            }
        }
        // The list is replaced as a whole, so boxes unticked since an earlier edit drop out.
        injury.affected = affected
    }
}
