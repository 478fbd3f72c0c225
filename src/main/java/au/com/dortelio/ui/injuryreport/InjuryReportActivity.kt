/*
 * Creates or edits an injury report: when the intent carries an InjuryEntity under
 * "intent_injury_edit" the form is prefilled from it, otherwise a blank entity is used and an
 * optional child from "intent_injury_child" is tagged. The input section is inflated
 * asynchronously, and its callback builds the checklist boxes and wires the checkbox and date
 * listeners. The toolbar send button checks the fields in a fixed order, asks for confirmation
 * when no media is attached, and then saveInjuryReport uploads the signature bitmaps through
 * UploadHelper. onSubmitResult closes the progress dialog and finishes on success, while
 * onActivityResult refreshes the tagged people and media lists.
 */
package au.com.dortelio.ui.injuryreport

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText

import androidx.asynclayoutinflater.view.AsyncLayoutInflater

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity

import app.core.base.ui.injury.InjuryReportView
import app.injuryreport.upload.InjurySubmitTarget
import app.injuryreport.upload.MediaUploadCallback
import app.core.base.ui.injury.OtherCheckListener
import app.core.base.ui.widget.dialog.ProgressDialog
import app.config.DialogHelper
import au.com.dortelio.config.UploadHelper
import listeners.InjuryCheckedListener
import listeners.InjuryClickListener

import kotlinx.android.synthetic.main.activity_injury_report.*
import kotlinx.android.synthetic.main.layout_injury_input.*

class InjuryReportActivity : BaseViewModelActivity<InjuryReportView, InjurySubmitTarget>(),
    InjuryReportView {
    // The entity being created or edited; initView assigns it in both branches, so it is set
    // before any listener can read it.
    lateinit var mInjury: InjuryEntity
    var isEditMode: Boolean = false
    // Set to true by the progress dialog's dismiss listener and reset to false just before each
    // signature upload starts.
    var dialogDismissed: Boolean = false
    // These three values go to MediaUploadCallback with each upload, one distinct value per
    // signature pad: rp 12, staff 11, witness 10.
    val rpSignRequest = 12
    val staffSignRequest = 11
    val witnessSignRequest = 10
    // Starts at 2 for the staff and witness uploads and is raised to 3 by saveInjuryReport when
    // the RP pad has content; nothing here sets it back to 2.
    var signatureCount = 2
    var uploadedCount = 0
    var staffSignatureUrl: String? = null
    var witnessSignatureUrl: String? = null
    var rpSignatureUrl: String? = null

    // Holds the checklist boxes in the same order as the injuryChecklist string array, filled once
    // the async inflation finishes.
    var checkBoxes = arrayListOf<CheckBox>()
    // At least one entry is required before the send button will submit, and its size is the
    // number shown by updateTagCount.
    var taggedPeople = arrayListOf<UserEntity>()
    val progressDialog = ProgressDialog()

    // Replaced as a whole by the media screen's result; its size decides whether a confirmation
    // appears before saving.
    var mediaList = arrayListOf<MediaEntity>()

    override fun getViewModelClass() = InjurySubmitTarget::class.java

    // Called with the outcome of the submission; on failure the screen stays open so the user can
    // retry.
    override fun onSubmitResult(isSuccess: Boolean, msgs: String?) {
        // Any exception from dismiss is swallowed, so the toast and finish still run even when the
        // dialog cannot be dismissed.
        try {
            progressDialog.dismiss()
        } catch (e: Exception) {
            //No Crash
        }
        if (isSuccess) {
            showToast(R.string.injury_report_success)
            // Only edit mode returns a result, using the same extra key it was opened with; create
            // mode finishes without calling setResult.
            if (isEditMode) {
                val returnIntent = Intent().apply {
                    putExtra("intent_injury_edit", mInjury)
                }
                setResult(Activity.RESULT_OK, returnIntent)
            }
            finish()
        } else {
            showToast(R.string.injury_report_fails)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        // Registered before any upload so that every dismissal of the progress dialog is recorded
        // in dialogDismissed.
        progressDialog.dismissListener = DialogInterface.OnDismissListener { dialogDismissed = true }
        val curSelectedPeople: UserEntity?
        if ((intent.getSerializableExtra("intent_injury_edit") as InjuryEntity?) == null) {
            isEditMode = false
            mInjury = InjuryEntity()
            curSelectedPeople = intent.getSerializableExtra("intent_injury_child") as UserEntity?
        } else {
            isEditMode = true
            mInjury = intent.getSerializableExtra("intent_injury_edit") as InjuryEntity
            // In edit mode the tagged person is rebuilt from the report's own fields instead of
            // being read from the intent.
            curSelectedPeople = UserEntity().apply {
                this.name = mInjury.child
                this.id = mInjury.id
                this.childId = mInjury.childId
            }
            injury_report_edt_incident_date.setText(mInjury.incidentDate)
            injury_report_edt_incident_loc.setText(mInjury.location)
            injury_report_edt_incident_activity.setText(mInjury.generalActivity)
            injury_report_edt_incident_cause.setText(mInjury.injuryTrauma)
            injury_report_edt_incident_surrounding.setText(mInjury.illness)
            injury_report_edt_incident_missing.setText(mInjury.missing)
            injury_report_edt_incident_removed.setText(mInjury.takenOrRemoved)
            injury_report_edt_action_detail.setText(mInjury.actionTaken)
            injury_report_edt_action_medical_step.setText(mInjury.stepsTaken)
            injury_report_cb_action_service.isChecked = mInjury.isEmergencyServicesAttend
            injury_report_cb_action_medical.isChecked = mInjury.isMedicalAttention
            // The details field is made visible here directly, because the checkbox listeners are
            // attached only later in the inflation callback, so checking the boxes above does not
            // trigger them.
            if (mInjury.isEmergencyServicesAttend || mInjury.isMedicalAttention) {
                injury_report_edt_action_medical_details.visibility = View.VISIBLE
                injury_report_edt_action_medical_details.setText(mInjury.actionTakenDetails)
            }

            injury_report_edt_noti_parent.setText(mInjury.parentNotified)
            injury_report_edt_noti_parent_date.setText(mInjury.parentNotifiedDateTime)
            injury_report_edt_noti_director.setText(mInjury.directorNotified)
            injury_report_edt_noti_director_date.setText(mInjury.directorNotifiedDateTime)
            injury_report_edt_noti_other.setText(mInjury.otherAgency)
            injury_report_edt_noti_other_date.setText(mInjury.otherAgencyDateTime)
            injury_report_edt_noti_regulatory.setText(mInjury.regulatoryAuthority)
            injury_report_edt_noti_regulatory_date.setText(mInjury.regulatoryAuthorityDateTime)
            injury_report_edt_additional_note.setText(mInjury.additionalNotes)
            injury_report_edt_witness_name.setText(mInjury.witnessName)
            injury_report_edt_rp.setText(mInjury.rpName)
            injury_report_witness_sign.setSignature(mInjury.witnessSignature)
            injury_report_staff_sign.setSignature(mInjury.personCompletingSignature)
            injury_report_rp_sign.setSignature(mInjury.rpSignature)
        }
        // A null person, which happens when creating without a child extra, leaves the list empty,
        // and the send button then asks the user to tag a child.
        if (curSelectedPeople != null) {
            taggedPeople.add(curSelectedPeople)
            updateTagCount()
        }

        // The form body is inflated off the main thread into injury_sv_input; everything in the
        // callback runs only after that view has been added to its parent.
        AsyncLayoutInflater(this@InjuryReportActivity)
            .inflate(
                R.layout.layout_injury_input, injury_sv_input
            ) { view, _, parent ->
                parent?.addView(view)

                val checkList = resources.getStringArray(R.array.injuryChecklist)
                val layoutInflater = LayoutInflater.from(this@InjuryReportActivity)
                // One checkbox row is inflated per checklist string. For example, a four-item
                // array produces four rows, added in array order to both the layout and
                // checkBoxes.
                for (value in checkList) {
                    val checkboxView =
                        layoutInflater.inflate(R.layout.layout_injury_check_box, null, false)
                    checkboxView.findViewById<CheckBox>(R.id.injury_check_box)
                        .isChecked = false
                    checkboxView.findViewById<CheckBox>(R.id.injury_check_box).text =
                        value
                    // A box is ticked when an affected entry equals its label; for the Other
                    // label, any entry starting with "Other - " ticks it and fills the other field
                    // with the full entry. The Other box shows or hides that field in both modes.
                    if (isEditMode && mInjury.affected != null) {
                        // Uses the first matching entry for each label. An entry such as "Other -
                        // burn" ticks the Other box and puts the whole string, prefix included,
                        // into the other field.
                        for (affected in mInjury.affected!!) {
                            if (value == getString(R.string.injury_other) && affected.startsWith("Other - ")) {
                                checkboxView.findViewById<CheckBox>(R.id.injury_check_box).isChecked =
                                    true
                                injury_report_edt_nature_other.setText(affected)
                                injury_report_edt_nature_other.visibility = View.VISIBLE
                                break
                            } else if (affected == value) {
                                checkboxView.findViewById<CheckBox>(R.id.injury_check_box).isChecked =
                                    true
                                break
                            }
                        }
                    }
                    // The listener is attached after the initial checked state is set, so ticking
                    // the box during edit-mode prefill does not fire it.
                    if (value == getString(R.string.injury_other)) {
                        checkboxView.findViewById<CheckBox>(R.id.injury_check_box)
                            .setOnCheckedChangeListener(OtherCheckListener(this@InjuryReportActivity))
                    }
                    checkBoxes.add(checkboxView.findViewById(R.id.injury_check_box))
                    injury_report_check_list_ll.addView(checkboxView)
                }
                injury_report_staff_sign.setHint(R.string.signature)
                injury_report_witness_sign.setHint(R.string.signature)
                // The action checkboxes get their listeners only now, after their states were
                // prefilled in initView; the first argument is 0 for medical and 1 for service.
                injury_report_cb_action_medical.setOnCheckedChangeListener(
                    InjuryCheckedListener(
                        0, this@InjuryReportActivity
                    )
                )
                injury_report_cb_action_service.setOnCheckedChangeListener(
                    InjuryCheckedListener(
                        1, this@InjuryReportActivity
                    )
                )
                // All five date fields share one listener that opens a date picker bound to
                // whichever field was tapped.
                injury_report_edt_incident_date.setOnClickListener(dateClickListener)
                injury_report_edt_noti_director_date.setOnClickListener(dateClickListener)
                injury_report_edt_noti_parent_date.setOnClickListener(dateClickListener)
                injury_report_edt_noti_other_date.setOnClickListener(dateClickListener)
                injury_report_edt_noti_regulatory_date.setOnClickListener(dateClickListener)
                onInputInflated()
            }


        injury_report_rl_tag.setOnClickListener(InjuryClickListener(0, this))
        injury_report_rl_media.setOnClickListener(InjuryClickListener(1, this))

        // The when block stops at the first failing branch. A missing tag shows a toast; a field
        // that fails DialogHelper.validate returns silently, leaving any feedback to validate;
        // saving starts only when every check passes.
        toolbar_btn_filter.setOnClickListener {
            when {
                taggedPeople.size == 0 -> showToast(R.string.please_tag_a_child)
                !DialogHelper.validate(injury_report_edt_incident_date) -> return@setOnClickListener
                !DialogHelper.validate(injury_report_edt_incident_loc) -> return@setOnClickListener
                !DialogHelper.validate(injury_report_edt_incident_activity) -> return@setOnClickListener
                !DialogHelper.validate(injury_report_edt_incident_cause) -> return@setOnClickListener
                !DialogHelper.validate(injury_report_edt_incident_surrounding) -> return@setOnClickListener
                !DialogHelper.validate(injury_report_edt_incident_missing) -> return@setOnClickListener
                !DialogHelper.validate(injury_report_edt_incident_removed) -> return@setOnClickListener
                (injury_report_cb_action_medical.isChecked || injury_report_cb_action_service.isChecked) &&
                        !DialogHelper.validate(injury_report_edt_action_medical_details) -> return@setOnClickListener
                !DialogHelper.validate(injury_report_edt_action_medical_step) -> return@setOnClickListener
                !DialogHelper.validate(injury_report_edt_noti_director) -> return@setOnClickListener
                !DialogHelper.validate(injury_report_edt_noti_director_date) -> return@setOnClickListener
                !DialogHelper.validate(injury_report_edt_witness_name) -> return@setOnClickListener
                // The toast appears only when the staff pad and the witness pad are both empty and
                // the RP option is incomplete. For example, a staff signature alone passes, and so
                // does an RP name together with an RP signature.
                !injury_report_staff_sign.hasSignature()
                        && !injury_report_witness_sign.hasSignature()
                        && (injury_report_edt_rp.text!!
                    .trim().isEmpty()
                        || !injury_report_rp_sign.hasSignature()) -> showToast(R.string.must_sign_signature)
                else -> {
                    // With no media the user must confirm before saving, and cancelling does
                    // nothing. With media attached the save starts right away.
                    if (mediaList.size == 0) {
                        DialogHelper.showConfirmDialog(
                            this@InjuryReportActivity,
                            getString(R.string.injury_report),
                            getString(R.string.no_image_attached_want_to_proceed),
                            getString(R.string.ok),
                            getString(R.string.cancel),
                            DialogInterface.OnClickListener { _, _ ->
                                saveInjuryReport()
                            },
                            null,
                            true
                        )
                    } else saveInjuryReport()
                }
            }
        }
    }


    // Staff and witness signatures are always uploaded, and the RP signature only when its pad is
    // not empty. signatureCount is the number of uploads started: 2, or 3 when the RP
    // signature is included.
    fun saveInjuryReport() {
        // Shown before the uploads start. onSubmitResult dismisses it, and its dismiss listener
        // marks dialogDismissed.
        progressDialog.show(supportFragmentManager, "")
        val staffSign = injury_report_staff_sign.signaturePad.signatureBitmap
        dialogDismissed = false
        UploadHelper.upload(this, staffSign, MediaUploadCallback(this, staffSignRequest))
        // Each bitmap is recycled right after its upload call returns, and a fresh bitmap is read
        // from the next pad.
        staffSign.recycle()
        val witnessSign = injury_report_witness_sign.signaturePad.signatureBitmap
        dialogDismissed = false
        UploadHelper.upload(this, witnessSign, MediaUploadCallback(this, witnessSignRequest))
        witnessSign.recycle()
        // The RP pad is checked directly with isEmpty, so an RP name without a drawn signature
        // does not add a third upload.
        if (!injury_report_rp_sign.signaturePad.isEmpty) {
            signatureCount = 3
            val rpBitmap = injury_report_rp_sign.signaturePad.signatureBitmap
            dialogDismissed = false
            UploadHelper.upload(this, rpBitmap, MediaUploadCallback(this, rpSignRequest))
            rpBitmap.recycle()
        }
    }

    // Cast to EditText, so it must only be registered on EditText views, as all five date fields
    // in initView are.
    val dateClickListener = View.OnClickListener { v ->
        DialogHelper.showDatePicker(
            this@InjuryReportActivity,
            v as EditText,
            null,
            null,
            isFuture = true,
            isTimeOnly = false,
            listener = null
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the current tag and media lists stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                107 -> {
                    // Replaces the whole tagged list with the returned one rather than merging,
                    // then refreshes the count label.
                    taggedPeople =
                        data?.getSerializableExtra("intent_tag_people") as ArrayList<UserEntity>
                    updateTagCount()
                }
                108 -> {
                    (data?.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>?)?.let {
                        mediaList = it
                    }
                    injury_report_tv_media.text = "${mediaList.size}"
                }
            }
        }
    }

    // Shows the medical details field while either action checkbox is ticked
    fun updateMedicalDetailsVisibility() {
        injury_report_edt_action_medical_details.visibility =
            if (injury_report_cb_action_medical.isChecked || injury_report_cb_action_service.isChecked) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    fun updateTagCount() {
        injury_report_tv_tag.text = "${taggedPeople.size}"
    }

    override fun getLayoutResId(): Int {
        // Adjust-resize mode makes the window shrink when the keyboard opens, so the lower form
        // fields can still be scrolled into view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_injury_report
    }

    // The filter button is turned into the send button; its click handler in initView runs the
    // validation and the save.
    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_right.visibility = View.GONE
        toolbar_btn_filter.visibility = View.VISIBLE
        toolbar_btn_filter.setImageResource(R.drawable.ic_action_send)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_txt_title.setText(R.string.injury_report)
    }
}
