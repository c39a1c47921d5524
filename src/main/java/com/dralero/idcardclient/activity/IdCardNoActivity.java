/*
 * Lets the user check a name and ID number passed in by the caller, then reports the choice back
 * as an activity result. start packs both strings as extras and launches for a result with the
 * caller's request code. doWork shows them with labels. Each exit goes through back, which
 * attaches the type extra, sets RESULT_OK and finishes.
 */
package com.dralero.idcardclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;

/**
 * Shows the name and ID number read from the card for the user to check. The result always
 * carries the extra "type": 1 for "确认", 0 for "重新上传" or back (FaceRecognitionActivity reads it
 * without a null check, so every way out sets it).
 */
public class IdCardNoActivity extends BaseActivity {

    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.idNum)
    TextView idNum;
    @BindView(R.id.reUpload)
    Button reUpload;
    @BindView(R.id.confirm)
    Button confirm;

    /**
     * Android hands requestCode back unchanged in the caller's onActivityResult, so the caller
     * matches the reply on it.
     */
    public static void start(Activity activity, String name, String idNum, int requestCode) {
        Intent intent = new Intent(activity, IdCardNoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idNum", idNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_card_no;
    }

    @Override
    public void doWork() {
        super.doWork();
        titleCenter.setText("核对身份信息");
        String n = getIntent().getStringExtra("name");
        String no = getIntent().getStringExtra("idNum");
        // A missing extra shows only the label, such as 姓名：, instead of the text "null".
        name.setText("姓名：" + (n == null ? "" : n));
        idNum.setText("身份证号：" + (no == null ? "" : no));
    }

    @OnClick({R.id.backLayout, R.id.reUpload, R.id.confirm})
    public void onViewClicked(View view) {
        // An id outside the three bound views matches no case and does nothing.
        switch (view.getId()) {
            case R.id.backLayout:
            case R.id.reUpload:
                back(0);
                break;
            case R.id.confirm:
                back(1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Without this override the system back key would finish with RESULT_CANCELED and no data,
        // so the type extra would be missing.
        back(0);
    }

    private void back(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        // RESULT_OK is used for both outcomes; the caller tells confirm from re-upload only by
        // type.
        setResult(RESULT_OK, intent);
        finish();
    }
}
