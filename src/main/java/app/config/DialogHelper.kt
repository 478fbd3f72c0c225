/*
 * Stateless helpers used by many screens. They build alert and picker dialogs, configure
 * RecyclerViews and spinners, load avatars and images with Glide, and answer role questions from
 * UserSession and AppPrefs. Image URLs under the storage prefix are resolved to local files by
 * storageFile before loading. The role checks ignore the Activity they take, so they answer the
 * same for any screen.
 */
package app.config

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.ui.widget.DividerDecoration
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.RoomEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Dialogs, list and spinner setup, image loading and the role checks shared by the screens.
 */
object DialogHelper {

    /** Where the upload services say a stored file can be downloaded from. */
    private const val STORAGE_URL = "https://storage.googleapis.com/example-bucket/"

    /**
     * A dialog with a positive and a negative action; an empty [negative] label leaves the
     * negative button out. A null listener just closes the dialog.
     */
    fun showConfirmDialog(
        act: Activity, title: String, message: String, positive: String, negative: String,
        onPositive: DialogInterface.OnClickListener?, onNegative: DialogInterface.OnClickListener?,
        cancelable: Boolean
    ) {
        // A finishing activity can no longer show the dialog, so the call returns without showing
        // anything.
        if (act.isFinishing) return
        val builder = AlertDialog.Builder(act)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(positive, onPositive)
        // The positive button is always added; only the negative one is optional.
        if (negative.isNotEmpty()) {
            builder.setNegativeButton(negative, onNegative)
        }
        builder.show()
    }

    /** A message under the app name with an OK button. */
    fun showMessage(act: Activity, message: String) {
        if (act.isFinishing) return
        AlertDialog.Builder(act)
            .setTitle(R.string.app_name)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /** Signs the user out of the stored session (prefs of [context], or of AppPrefs when null). */
    fun clearUser(context: Context?) {
        // AppPrefs is initialised from the given context only when it has no context yet, so the
        // session keys can be removed; an existing context is kept.
        if (context != null && AppPrefs.context == null) AppPrefs.init(context)
        UserSession.clear()
    }

    /**
     * The avatar a user uploaded (ProfileUploadService stores it as
     * image/examplecentre/<type>/<userId>.png); without one the default avatar shows.
     */
    fun loadAvatar(act: Activity, view: ImageView, userId: String, type: String, circle: Boolean) {
        // Glide refuses to start a load for a destroyed activity, so the call returns early and
        // the view keeps whatever it showed.
        if (act.isFinishing || act.isDestroyed) return
        // Example: userId "42" and type "parent" map to image/examplecentre/parent/42.png under
        // the storage folder.
        val file = storageFile(act, "${STORAGE_URL}image/examplecentre/$type/$userId.png")
        // An empty userId would still form a path ending in "/.png", so it is checked explicitly;
        // a missing local file shows the default avatar without asking Glide.
        if (userId.isEmpty() || file == null || !file.exists()) {
            view.setImageResource(R.drawable.ic_avatar_default)
            return
        }
        var options = RequestOptions().placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default)
        // Placeholder and error images are always the default avatar; circleCrop is added only on
        // request.
        if (circle) options = options.circleCrop()
        Glide.with(act).load(file).apply(options).into(view)
    }

    /** Loads [url] into [view]; [placeholder] may be a drawable resource id. */
    fun loadImage(ctx: Context, view: ImageView, url: String, placeholder: Any?) {
        // Only an Activity can be checked for being finished or destroyed; any other context
        // always loads.
        if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) return
        // Outside the storage prefix, storageFile returns null and Glide loads the URL string as
        // given.
        var request = Glide.with(ctx).load(storageFile(ctx, url) ?: url)
        // Any non-Int placeholder, null included, loads with no placeholder or error image.
        if (placeholder is Int) {
            request = request.apply(RequestOptions().placeholder(placeholder).error(placeholder))
        }
        request.into(view)
    }

    /** Shows the centre logo; "-" means the centre has none and leaves the view as it is. */
    fun showLogo(act: Activity, view: ImageView, logoUrl: String, placeholder: Any?) {
        if (logoUrl == "-" || logoUrl.isEmpty()) return
        loadImage(act, view, logoUrl, placeholder)
    }

    /**
     * A storage URL maps to the file the storage stand-in wrote (folder: system property
     * "storage.dir", else string storage_dir, else files/storage), so no outside host is reached.
     */
    private fun storageFile(ctx: Context, url: String): File? {
        // Returns null for any URL without the prefix.
        if (!url.startsWith(STORAGE_URL)) return null
        // The system property wins over the string resource; an empty value in either counts as
        // unset, and then the folder under filesDir is used.
        val configured = System.getProperty("storage.dir")?.takeIf { it.isNotEmpty() }
            ?: ctx.getString(R.string.storage_dir).takeIf { it.isNotEmpty() }
        val root = if (configured != null) File(configured) else File(ctx.filesDir, "storage")
        // Everything after the prefix, slashes included, becomes a relative path under root.
        return File(root, url.removePrefix(STORAGE_URL))
    }

    /** "video", "pdf", "image" or "text", from the extension of [url]. */
    fun mediaType(url: String?): String {
        // The query string and folders are dropped before the extension is read. Example:
        // ".../clip.MP4?sig=1" gives "clip.MP4", extension "mp4", so "video". A null URL or a name
        // with no dot gives "text".
        val name = url?.substringBefore('?')?.substringAfterLast('/') ?: return "text"
        return when (name.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
            "mp4", "mov", "m4v", "3gp", "mkv", "webm", "avi" -> "video"
            "pdf" -> "pdf"
            "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic" -> "image"
            else -> "text"
        }
    }

    /** A required field: an empty one gets an error and false. */
    fun validate(edit: EditText): Boolean {
        // Text made only of whitespace counts as empty; the field takes focus so the user sees the
        // error.
        if (edit.text.toString().trim().isEmpty()) {
            edit.error = edit.context.getString(R.string.msg_field_required)
            edit.requestFocus()
            return false
        }
        edit.error = null
        return true
    }

    /**
     * Picks a date and then a time ("dd/MM/yyyy HH:mm"), or only a time ("HH:mm") when
     * [isTimeOnly], and writes it into [target]. Without [isFuture] no date after today can be
     * picked; [min]/[max] (millis) narrow the range further. [listener] gets the text written.
     */
    fun showDatePicker(
        act: Activity, target: EditText, min: Long?, max: Long?,
        isFuture: Boolean, isTimeOnly: Boolean, listener: ((String) -> Unit)?
    ) {
        // One Calendar starts at now and is shared by both dialogs, so the date set in the first
        // dialog carries into the time picker and the formatted text.
        val calendar = Calendar.getInstance()
        val pickTime = {
            TimePickerDialog(act, { _, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                val pattern = if (isTimeOnly) "HH:mm" else "dd/MM/yyyy HH:mm"
                val text = SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)
                target.setText(text)
                target.error = null
                listener?.invoke(text)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }
        // Time-only picking skips the date dialog, and with it the min, max and future limits.
        if (isTimeOnly) {
            pickTime()
            return
        }
        val dialog = DatePickerDialog(act, { _, year, month, day ->
            calendar.set(year, month, day)
            pickTime()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        min?.let { dialog.datePicker.minDate = it }
        // Example: isFuture false with max null caps the date at now; isFuture true with max null
        // leaves it open; a given max always wins.
        val latest = max ?: if (isFuture) null else System.currentTimeMillis()
        latest?.let { dialog.datePicker.maxDate = it }
        dialog.show()
    }

    /**
     * Staff means not a parent, so an empty user type counts as a parent here, not staff.
     */
    fun isStaffUser(act: Activity): Boolean = !UserSession.isParent()

    fun isParentUser(): Boolean = UserSession.isParent()

    /** No session token, or a guest session. */
    fun isGuest(): Boolean =
        UserSession.getToken().isEmpty() || UserSession.getUserType().equals("guest", ignoreCase = true)

    /**
     * Reads the same "pref_staff_type" key that AppPrefs.staffType exposes; the check ignores
     * case, so "Admin" matches.
     */
    fun isAdmin(act: Activity): Boolean = AppPrefs.staffType.equals("admin", ignoreCase = true)

    /** The filter spinner of the history screens is for admins. */
    fun isFilterEnabled(act: Activity): Boolean = isAdmin(act)

    /** A vertical list, with a divider of [dividerRes] between rows when [divider]. */
    @JvmOverloads
    fun setupRecyclerView(
        act: Context, recyclerView: RecyclerView, hasFixedSize: Boolean, divider: Boolean,
        @DrawableRes dividerRes: Int = R.drawable.divider_line
    ) {
        // Each call adds another divider decoration on top of any already on the list.
        recyclerView.setHasFixedSize(hasFixedSize)
        recyclerView.layoutManager = LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false)
        if (divider) {
            recyclerView.addItemDecoration(DividerDecoration(act, dividerRes))
        }
    }

    /** The swipe-to-delete history lists are plain vertical lists too. */
    fun setupSwipeListView(act: Context, list: RecyclerView, hasFixedSize: Boolean, divider: Boolean) {
        setupRecyclerView(act, list, hasFixedSize, divider)
    }

    /**
     * Room filter: inserts an "All rooms" entry (id "-") at the head of [rooms] itself, so spinner
     * positions and list indices stay the same (position 0 = all rooms).
     */
    fun setupRoomSpinner(
        act: Context, spinner: Spinner, rooms: List<RoomEntity>?, selected: Int,
        listener: AdapterView.OnItemSelectedListener
    ) {
        val allRooms = act.getString(R.string.all_rooms)
        // Only a list whose head is not already the "-" entry gets one, so calling this again with
        // the same list adds no second entry.
        if (rooms is MutableList<RoomEntity> && rooms.firstOrNull()?.id != "-") {
            // On the JVM every List passes the MutableList check, so a fixed-size or read-only
            // list fails only at add, which is caught.
            try {
                rooms.add(0, RoomEntity().apply { id = "-"; roomName = allRooms })
            } catch (e: UnsupportedOperationException) {
                // a read-only list keeps its indices; only the labels below change
            }
        }
        val names = ArrayList<String>()
        // Example: read-only rooms [A, B] give labels [All rooms, A, B], so spinner position 1 is
        // room index 0; null or empty rooms give just [All rooms].
        if (rooms.isNullOrEmpty() || rooms[0].id != "-") names.add(allRooms)
        rooms?.forEach { names.add(it.roomName ?: "") }
        setupSpinner(act, spinner, names, selected, listener)
    }

    /** A spinner of [items] (rooms by name, anything else by its text); -1 keeps the first. */
    fun setupSpinner(
        act: Context, spinner: Spinner, items: List<*>?, selected: Int,
        listener: AdapterView.OnItemSelectedListener?
    ) {
        // RoomEntity items show their roomName; a null item or a null name becomes an empty label.
        val labels = items.orEmpty().map { if (it is RoomEntity) it.roomName ?: "" else it?.toString() ?: "" }
        val adapter = ArrayAdapter(act, android.R.layout.simple_spinner_item, labels)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // An out-of-range selected value, -1 included, leaves the spinner on its first row.
        if (selected in labels.indices) spinner.setSelection(selected)
        // A Spinner reports its initial selection on layout, so the listener set here still fires
        // once for it.
        spinner.onItemSelectedListener = listener
    }
}
