package com.solsavia.mtk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.activities.BaseActivity;
import com.solsavia.mtk.content.SettingsManager;

/**
 * The launcher. Started without a command it opens itself again with the app's start command;
 * with one, it remembers it as "previous_command".
 */
public class MainActivity extends BaseActivity {
    private static final String EXTRA_COMMAND_ID = "command_id";

    public static Intent getStartIntent(Context context, int commandId) {
        return new Intent(context, MainActivity.class).putExtra(EXTRA_COMMAND_ID, commandId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int commandId = getIntent().getIntExtra(EXTRA_COMMAND_ID, -1);
        if (commandId == -1) {
            LibraryApplication.getInstance().startCommandActivity(this, -1);
            finish();
        } else {
            SettingsManager.getInstance(this).set("previous_command", commandId);
        }
    }
}
