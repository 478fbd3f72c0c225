/*
 * Renders one injury report from the entity stored in the fragment's arguments. onViewCreated adds
 * a label and value row for each field, loads the three signature images with Glide, and shows the
 * edit button only to staff. sendReport posts the report's id with the session credentials over
 * RxJava and shows progress on the host until the server answers. A fragment built without
 * newInstance has no arguments, and every read of the injury then fails.
 */
package app.core.common.ui.injury

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import app.config.UserSession
import app.network.ApiClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.mvvm.base.BaseActivity
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.app.core.base.fragment.MvpFragment

/** One page of the injury pager: shows a single injury report. */
class InjuryPageFragment : MvpFragment() {

    /**
     * Read from the arguments on every access rather than cached; requireArguments throws when
     * none were set, and the cast fails if the entry is absent.
     */
    private val injury: InjuryEntity
        get() = requireArguments().getSerializable(ARG_INJURY) as InjuryEntity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_injury_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the getter once, so the argument lookup runs a single time for all the rows below.
        val injury = injury
        val fields = view.findViewById<LinearLayout>(R.id.injury_page_ll_fields)
        // Rows are appended in call order, so the order of these addField calls is the order on
        // screen.
        addField(fields, R.string.injury_label_child, injury.child)
        addField(fields, R.string.injury_label_date, injury.incidentDate)
        addField(fields, R.string.injury_label_location, injury.location)
        addField(fields, R.string.injury_label_activity, injury.generalActivity)
        addField(fields, R.string.injury_label_cause, injury.injuryTrauma)
        addField(fields, R.string.injury_label_surrounding, injury.illness)
        addField(fields, R.string.injury_label_missing, injury.missing)
        addField(fields, R.string.injury_label_removed, injury.takenOrRemoved)
        // affected is a list: ["Arm", "Leg"] becomes "Arm, Leg", and a null list gives null, which
        // shows as a dash.
        addField(fields, R.string.injury_label_nature, injury.affected?.joinToString(", "))
        addField(fields, R.string.injury_label_action, injury.actionTaken)
        // Booleans map to the yes or no string resource instead of falling back to the dash.
        addField(
            fields, R.string.injury_label_medical,
            getString(if (injury.isMedicalAttention) R.string.injury_yes else R.string.injury_no)
        )
        addField(
            fields, R.string.injury_label_service,
            getString(if (injury.isEmergencyServicesAttend) R.string.injury_yes else R.string.injury_no)
        )
        addField(fields, R.string.injury_label_action_details, injury.actionTakenDetails)
        addField(fields, R.string.injury_label_steps, injury.stepsTaken)
        // dated joins the answer and its time, so "Yes" and "10:30" give "Yes - 10:30"; when both
        // are blank the empty result shows as a dash.
        addField(fields, R.string.injury_label_parent, dated(injury.parentNotified, injury.parentNotifiedDateTime))
        addField(fields, R.string.injury_label_director, dated(injury.directorNotified, injury.directorNotifiedDateTime))
        addField(fields, R.string.injury_label_other_agency, dated(injury.otherAgency, injury.otherAgencyDateTime))
        addField(
            fields, R.string.injury_label_regulatory,
            dated(injury.regulatoryAuthority, injury.regulatoryAuthorityDateTime)
        )
        addField(fields, R.string.injury_label_notes, injury.additionalNotes)
        addField(fields, R.string.injury_label_witness, injury.witnessName)
        addField(fields, R.string.injury_label_rp, injury.rpName)
        // A null or empty signature URL hides its image view instead of leaving an empty slot.
        loadSignature(view.findViewById(R.id.injury_page_imv_staff_sign), injury.personCompletingSignature)
        loadSignature(view.findViewById(R.id.injury_page_imv_witness_sign), injury.witnessSignature)
        loadSignature(view.findViewById(R.id.injury_page_imv_rp_sign), injury.rpSignature)

        // Staff edit the report shown; parents only read it.
        val editButton = view.findViewById<Button>(R.id.injury_page_btn_edit)
        editButton.visibility = if (UserSession.isParent()) View.GONE else View.VISIBLE
        // The host activity opens the editor; if the host is not an InjuryDetailView, the tap does
        // nothing.
        editButton.setOnClickListener { (activity as? InjuryDetailView)?.openEditor() }
    }

    /** Sends this page's report to the server. */
    override fun sendReport() {
        // Returns without a request when the fragment is detached, since progress and toasts need
        // a host activity.
        val activity = activity as? BaseActivity ?: return
        val param = JsonObject()
        param.addProperty("Id", injury.id)
        param.addProperty("UserId", UserSession.getUserId())
        param.addProperty("StaffId", UserSession.getStaffId())
        param.addProperty("Token", UserSession.getToken())
        param.addProperty("CentreId", "YOUR_CENTRE_ID")
        val body = JsonObject()
        // The body has the shape {"incident": {Id, UserId, StaffId, Token, CentreId}}, built from
        // this page's injury and the current session.
        body.add("incident", param)
        // Progress is shown before subscribing and dismissed in both the success branch and the
        // error branch, so either outcome clears it.
        activity.showProgress()
        // The network call runs on the io scheduler and its results arrive on the main thread,
        // where the dialog and toasts must be touched.
        ApiClient().service.sendInjury(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _: BaseEntity ->
                activity.dismissProgress()
                // The response body is ignored, so any value that arrives counts as sent.
                activity.showToastRes(R.string.injury_report_sent)
            }, { _: Throwable ->
                activity.dismissProgress()
                // Every error, whether network or server, gives the same failure toast.
                activity.showToastRes(R.string.injury_report_send_fails)
            })
    }

    /**
     * Blank parts are dropped before joining, so a single part appears without the separator:
     * ("Yes", null) gives "Yes".
     */
    private fun dated(value: String?, date: String?): String? =
        listOfNotNull(value?.takeIf { it.isNotBlank() }, date?.takeIf { it.isNotBlank() })
            .joinToString(" - ")

    /**
     * Inflates with the parent but without attaching, so the row gets the parent's layout params
     * and is then added explicitly.
     */
    private fun addField(parent: LinearLayout, @StringRes label: Int, value: String?) {
        val row = layoutInflater.inflate(R.layout.item_injury_field, parent, false)
        row.findViewById<TextView>(R.id.item_injury_field_label).setText(label)
        // Null, empty or whitespace-only values show "-", so every label keeps a visible value.
        row.findViewById<TextView>(R.id.item_injury_field_value).text =
            if (value.isNullOrBlank()) "-" else value
        parent.addView(row)
    }

    private fun loadSignature(view: ImageView, url: String?) {
        // Only a null or empty URL hides the image; any other string is passed to Glide.
        if (url.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            // Glide.with(this) ties the load to the fragment's lifecycle, so the load stops when
            // the fragment is destroyed.
            Glide.with(this).load(url).into(view)
        }
    }

    companion object {
        private const val ARG_INJURY = "arg_injury"

        /**
         * The entity goes into the arguments bundle, which the framework keeps across re-creation,
         * so the page can be rebuilt from it.
         */
        fun newInstance(injury: InjuryEntity): InjuryPageFragment =
            InjuryPageFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_INJURY, injury) }
            }
    }
}
