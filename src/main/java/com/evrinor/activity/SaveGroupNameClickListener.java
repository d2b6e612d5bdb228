/*
 * Checks the typed group name, then renames the group through EMGroupManager on a new thread. The
 * outcome is handed back to the UI thread, which hides the loading view and either shows a failure
 * toast or finishes with the name as the result. activity.groupId must be set before a click.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;

/**
 * "保存" of UpdateGroupNameActivity: renames the group in chat (a blocking call, on a worker
 * thread), then returns the new name as "groupName" and closes the screen.
 */
class SaveGroupNameClickListener implements View.OnClickListener {

    private final UpdateGroupNameActivity activity;

    SaveGroupNameClickListener(UpdateGroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a name of only spaces counts as empty and is refused before any loading view
        // or thread starts.
        final String name = activity.nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(activity, "群聊名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    EMGroupManager.getInstance().changeGroupName(activity.groupId, name);
                } catch (Exception e) {
                    error = e.getMessage();
                }
                // Copied into a final local because error is reassigned, and the inner Runnable
                // can only capture effectively final values.
                final String failure = error;
                // Views and toasts must be touched on the main thread, so the outcome is posted
                // back with runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideLoading();
                        if (failure != null) {
                            Toast.makeText(activity, "修改失败：" + failure, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The caller receives the trimmed name, not the raw text, under
                        // "groupName".
                        activity.setResult(UpdateGroupNameActivity.RESULT_OK, new Intent().putExtra("groupName", name));
                        activity.finish();
                    }
                });
            }
        }).start();
    }
}
