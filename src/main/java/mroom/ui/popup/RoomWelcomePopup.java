/*
 * Shows the waiting-room welcome dialog. A click on the started_cb view runs the base click
 * handling and then closes it.
 */
package mroom.ui.popup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import modulebase.ui.win.dialog.BaseDialog;

import mroom.R;

/**
 * 候诊室
 */
public class RoomWelcomePopup extends BaseDialog {
    public RoomWelcomePopup(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_popup_room_welcome);
        findViewById(R.id.started_cb).setOnClickListener(this);
    }

    /**
     * started_cb is the only view this class registers, and any click routed here closes the
     * dialog after the base handler runs.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
    }
}
