/*
 * Shows a borderless dialog that cannot be cancelled. It is built in code over an asset image and
 * has three transparent buttons placed over that image. The constructor builds and shows it at
 * once. showDialog must call getDialogView before it wires the listeners, because that call
 * creates the button fields. onClick routes by the integer ids set in getDialogView: ids 0 and 2
 * only dismiss, and id 1 starts the ad-free purchase through AtEveryFiveActivity.requestAddFree
 * before dismissing.
 */
package com.game.candy.tale.mania.free;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public class AdsFreeDialog implements OnClickListener {
	private Button btnLoveAds, btnGoPro, btnClose;
	private Dialog mDialog;
	private Context mCtx;


	public AdsFreeDialog(Context ctx) {
		mCtx = ctx;
		ctx.getSharedPreferences("ads", 0);
		Log.i("TAG", "show ads free dialog");
		
		// Showing happens inside the constructor, so callers only write new AdsFreeDialog(ctx)
		// from the UI thread, as AtEveryFiveActivity.call() does inside runOnUiThread.
		showDialog();
	}

	public void showDialog() {
		mDialog = new Dialog(mCtx);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Because the dialog is not cancellable, the back key and taps outside leave it open, and
		// one of the three buttons is the only way out.
		mDialog.setCancelable(false);

		// This must run before the listener calls below, since btnLoveAds, btnGoPro and btnClose
		// stay null until getDialogView creates them.
		View mView = getDialogView();
		btnLoveAds.setOnClickListener(this);
		btnGoPro.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		mDialog.setContentView(mView);
		mDialog.show();
	}

	@SuppressLint("NewApi")
	private View getDialogView() {

		RelativeLayout rlDialog = new RelativeLayout(mCtx);
		RelativeLayout.LayoutParams parentParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlDialog.setLayoutParams(parentParam);
		// setBackground exists from API 16, so older devices use setBackgroundDrawable instead,
		// and the NewApi suppression allows both paths.
		if (Build.VERSION.SDK_INT >= 16) {
			rlDialog.setBackground(getBitmapFromAsset("dialogBg.png"));
		} else {
			rlDialog.setBackgroundDrawable(getBitmapFromAsset("dialogBg.png"));
		}

		RelativeLayout rlButtonContainer = new RelativeLayout(mCtx);
		RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The row of buttons starts 100dp down the background. The uneven padding (35dp left, 60dp
		// right, 20dp bottom) shifts the two tap areas within it.
		containerParam.topMargin = dpToPx(100);
		int paddingOther = dpToPx(20);
		int paddingLeft = dpToPx(35);
		int paddingRight = dpToPx(60);
		rlButtonContainer.setPadding(paddingLeft, 0, paddingRight, paddingOther);
		rlButtonContainer.setLayoutParams(containerParam);

		btnLoveAds = new Button(mCtx);
		btnGoPro = new Button(mCtx);
		btnClose = new Button(mCtx);

		// onClick switches on these ids, and the ALIGN_BOTTOM rule below refers to id 1.
		btnLoveAds.setId(0);
		btnGoPro.setId(1);
		btnClose.setId(2);

		btnLoveAds.setBackgroundColor(Color.TRANSPARENT);
		btnGoPro.setBackgroundColor(Color.TRANSPARENT);
		btnClose.setBackgroundColor(Color.TRANSPARENT);

		RelativeLayout.LayoutParams mParamsClose = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParamsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnClose.setLayoutParams(mParamsClose);

		RelativeLayout.LayoutParams mParamsLoveAds = new RelativeLayout.LayoutParams(
				dpToPx(100), dpToPx(80));
		mParamsLoveAds.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Both buttons are 100x80dp, so aligning their bottom edges puts them side by side on one
		// row, one at each edge of the container.
		mParamsLoveAds.addRule(RelativeLayout.ALIGN_BOTTOM, btnGoPro.getId());
		RelativeLayout.LayoutParams mParamsGoPro = new RelativeLayout.LayoutParams(
				dpToPx(100), dpToPx(80));
		mParamsGoPro.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		btnLoveAds.setLayoutParams(mParamsLoveAds);
		btnGoPro.setLayoutParams(mParamsGoPro);

		rlButtonContainer.addView(btnLoveAds);
		rlButtonContainer.addView(btnGoPro);

		rlDialog.addView(rlButtonContainer);
		// Close goes into the outer layout, not the container, so ALIGN_PARENT_RIGHT puts it at
		// the dialog's right edge, above the padded row.
		rlDialog.addView(btnClose);

		return rlDialog;
	}

	private int dpToPx(int sizeInDp) {
		float scale = mCtx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: at density 1.5, 35dp gives
		// 52.5 + 0.5 = 53 px.
		int dpAsPixels = (int) (sizeInDp * scale + 0.5f);
		return dpAsPixels;
	}

	private BitmapDrawable getBitmapFromAsset(String strName) {
		AssetManager assetManager = mCtx.getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			// An open failure is only printed, and the method carries on to decode and close with
			// istr still null.
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		// The stream is closed right after decoding, since the drawable only needs the decoded
		// Bitmap.
		StreamUtils.closeQuietly(istr);
		BitmapDrawable bmp = new BitmapDrawable(mCtx.getResources(), bitmap);
		return bmp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:
			mDialog.dismiss();
			break;

		case 1:
			// requestAddFree only posts its work to the UI thread, so the dialog dismisses without
			// waiting for the purchase flow.
			AtEveryFiveActivity.requestAddFree();
			mDialog.dismiss();
			break;
		case 2:
			mDialog.dismiss();
			break;

		default:
			break;
		}
	}

}
