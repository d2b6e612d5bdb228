/*
 * Lists the file names under the app's mixAudio assets and turns the user's taps into broadcasts.
 * Picking a row remembers that name and plays it, and the pause, resume and stop buttons resend
 * the last pick with their command. The volume bar broadcasts each new level. Nothing here plays
 * sound; it only sends intents for a receiver to act on.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrinor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Background music for the broadcast: the music files of the app's "mixAudio" assets; play, pause,
 * resume and stop go to the broadcast as "AudioMix" (AudioMixMSG 1 play / 2 resume / 3 pause /
 * 4 stop, AudioMixFilePathMSG the file), the volume (0-10) as "AudioMixVolume" (AudioMixVolumeMSG).
 */
public class MixAudioDialog extends PopupWindow {

    /**
     * Values of the AudioMixMSG extra; the receiver tells the commands apart by these numbers.
     */
    public static final int PLAY = 1, RESUME = 2, PAUSE = 3, STOP = 4;

    private final Activity activity;
    private final List<String> files = new ArrayList<String>();
    /**
     * Name of the last tapped row, null until a row is tapped; it stays set after stop, so later
     * commands still carry it.
     */
    private String chosen;

    public MixAudioDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.mix_audio_dialog, null);
        try {
            // list() gives names relative to the mixAudio folder, so the path sent later is the
            // bare name without the folder.
            String[] names = activity.getAssets().list("mixAudio");
            if (names != null) {
                files.addAll(Arrays.asList(names));
            }
        } catch (IOException e) {
            // A failed listing leaves no rows, so the empty notice below is shown instead of a
            // partial list.
            files.clear();
        }
        ((TextView) view.findViewById(R.id.tv_mix_empty)).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        ListView list = (ListView) view.findViewById(R.id.lv_mix_files);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, files));
        // Single-choice mode keeps the tapped row marked, matching the file that was played last.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                chosen = files.get(position);
                send(PLAY);
            }
        });
        view.findViewById(R.id.tv_mix_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(PAUSE);
            }
        });
        view.findViewById(R.id.tv_mix_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(RESUME);
            }
        });
        view.findViewById(R.id.tv_mix_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(STOP);
            }
        });
        SeekBar volume = (SeekBar) view.findViewById(R.id.sb_mix_volume);
        // Levels run from 0 to 10, eleven steps in all.
        volume.setMax(10);
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires on every change, whether from a drag or set in code, since fromUser is not
                // checked; one drag can send several broadcasts in turn.
                MixAudioDialog.this.activity.sendBroadcast(new Intent("AudioMixVolume").putExtra("AudioMixVolumeMSG", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Tells the broadcast; the file is the one chosen last (play needs one). */
    void send(int type) {
        // A play with nothing chosen sends nothing; the other commands go out even then, with an
        // empty path.
        if (type == PLAY && chosen == null) {
            return;
        }
        Intent intent = new Intent("AudioMix");
        intent.putExtra("AudioMixMSG", type);
        intent.putExtra("AudioMixFilePathMSG", chosen == null ? "" : chosen);
        activity.sendBroadcast(intent);
    }
}
