/*
 * Shows a loading dialog, which a touch outside does not cancel, whose icon runs the loading_anim
 * animation. show() attaches the animation, and clearAnimation() stops it and cancels the dialog.
 */
package com.ralvavo.szapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evnotra.chengdu12345.R;

public class LoadingDialog extends Dialog {
    private Context mContext;
    ImageView imageView;
    Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loading_dialog);

        setCanceledOnTouchOutside(false);

        imageView= (ImageView) findViewById(R.id.loading_icon);
        // Loaded here because imageView and the context-based animation are only set up once
        // onCreate runs.
        animation= (AnimationSet) AnimationUtils.loadAnimation(mContext,R.anim.loading_anim);

    }

    public LoadingDialog(Context context) {
        super(context, R.style.loadDialog);

        mContext = context;

    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), which creates the dialog on the first show, so imageView has
        // already been found.
        imageView.setAnimation(animation);
    }

    public void clearAnimation() {
        imageView.clearAnimation();
        cancel();
    }
}
