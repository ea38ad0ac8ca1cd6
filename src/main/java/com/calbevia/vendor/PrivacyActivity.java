/*
 * Decides at startup whether to show a consent prompt, using an "agree" flag kept in the "data"
 * preferences. If the flag is already set, it goes straight to MainActivity; otherwise it shows
 * the prompt with two tappable link ranges that open PrivacyDetailActivity. Agreeing stores the
 * flag, then launches MainActivity. Rejecting twice closes the activity.
 */
package com.calbevia.vendor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_layout);
        // False until saveAgree has run on some earlier launch, so a fresh install always sees the
        // prompt.
        if (getAgree()) {
            startMainActivity();
        } else {
            initView();
        }
    }

    private void startMainActivity() {
        // The native loader is set up only on this exit path, so it never runs before consent.
        // finish() takes this screen off the back stack, so pressing Back in MainActivity does not
        // return here.
        SoLoader.init(this, false);
        Intent intent = new Intent();
        intent.setClass(PrivacyActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    protected void initView() {
        TextView tvContent = findViewById(R.id.tvContent);
        String content =getString(R.string.privacy_content);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // The offsets are character indices into the privacy_content text, with the end index
        // excluded. If that text changes, these ranges must change with it. Indices past the
        // text's length make setSpan throw.
        spannableString.setSpan(new UserAgreementSpan(), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyPolicySpan(), 24, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent .setText(spannableString);
        // Without LinkMovementMethod the spans are drawn but never receive taps.
        tvContent .setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvContentConfirm = findViewById(R.id.tvContentConfirm);
        String contentConfirm =getString(R.string.privacy_contenn_confirm);
        SpannableStringBuilder spannableStringConfirm = new SpannableStringBuilder(contentConfirm);
        // The confirmation text has its own wording, so its link ranges are set separately under
        // the same index rule.
        spannableStringConfirm.setSpan(new UserAgreementSpan(), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringConfirm.setSpan(new PrivacyPolicySpan(), 21, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContentConfirm .setText(spannableStringConfirm);
        tvContentConfirm .setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onClickAgree(View view){
        saveAgree();
        startMainActivity();
    }

    /**
     * The first rejection does not exit. It swaps the alert panel for the confirmation panel,
     * which gives the user a second chance to agree.
     */
    public void onClickReject(View view){
        LinearLayout llView = findViewById(R.id.alert);
        llView.setVisibility(View.GONE);
        LinearLayout llConfirmView = findViewById(R.id.alertConfirm);
        llConfirmView.setVisibility(View.VISIBLE);
    }

    public void onClickRejectConfirm(View view){
        finish();
    }

    private void saveAgree(){
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("agree", true);
        // commit() writes synchronously, so the flag is stored before MainActivity starts.
        editor.commit();
    }

    private boolean getAgree(){
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        return pref.getBoolean("agree", false);
    }

    private class PrivacyPolicySpan extends  ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // Both spans draw the same way and differ only in the type extra they send.
            ds.setColor(getResources().getColor(R.color.vogue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(PrivacyActivity.this, PrivacyDetailActivity.class);
            // Type 4 gives the detail screen its privacy title and is sent as the page id.
            intent.putExtra("type", 4);
            PrivacyActivity.this.startActivity(intent);
        }
    }

    private class UserAgreementSpan extends  ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.vogue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(PrivacyActivity.this, PrivacyDetailActivity.class);
            // Type 3 gives the detail screen its user-agreement title and is sent as the page id.
            intent.putExtra("type", 3);
            PrivacyActivity.this.startActivity(intent);
        }
    }
}
