/*
 * Handles the move button: it checks that a child is selected and a room is chosen, closes the
 * dialog, then asks the fragment's presenter to move the children.
 */
package app.main.core.ui.report.attendance

import android.app.AlertDialog
import android.view.View
import android.widget.Spinner
import app.main.core.ui.childroom.ChildRoomAdapter
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.report.attendances.AttendancesFragment

/**
 * Update button of the "move children" dialog: the checked children go to the room chosen in the
 * dialog's spinner; the attendance list reloads once the server has moved them.
 */
class RoomUpdateListener(
    private val fragment: AttendancesFragment,
    private val dialogView: View,
    private val adapter: ChildRoomAdapter,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        val children = adapter.getSelectedChildren()
        // With nothing checked, a toast asks for a child and the dialog stays open.
        if (children.isEmpty()) {
            fragment.getBaseActivity().showToastRes(R.string.please_select_a_child)
            return
        }
        val spinner = dialogView.findViewById<Spinner>(R.id.dialog_change_room_multiple_spn)
        // Spinner positions must match the order of getTargetRooms(); no selection (-1) or an
        // out-of-range position returns and leaves the dialog open.
        val room = fragment.getTargetRooms().getOrNull(spinner.selectedItemPosition) ?: return
        dialog.dismiss()
        fragment.presenter.moveChildren(children, room.id)
    }
}
