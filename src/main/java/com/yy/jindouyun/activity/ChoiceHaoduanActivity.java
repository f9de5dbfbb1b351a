/*
 * Lets the user pick a carrier, province, city and number prefix, then returns a set of random
 * numbers built from that prefix. The carrier is chosen in a bottom dialog whose rows set type to
 * "1", "2" or "3". Province, city and prefix come from picker activities under request codes 1, 2
 * and 3, each step requiring the one before it. onActivityResult stores the returned names and
 * ids, and later pickers receive them. On confirm, the count field says how many numbers to make;
 * each is the prefix plus a random four-digit suffix, and they are joined with ";" and returned as
 * "result" with RESULT_OK.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.yy.jindouyun.R;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.view.IconTextView;

import java.util.Random;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class ChoiceHaoduanActivity extends Activity implements View.OnClickListener{
    IconTextView icon_back;
    TextView tv_yunyinshang,tv_shen,tv_shi,tv_haoduan;
    EditText ev_haoduan;
    LinearLayout lv_yunyinshang,lv_shen,lv_shi,lv_haoduan;
    Button btn;

    private Dialog dialog;
    private View inflate;
    private TextView takePhoto, choosePhoto, jiajirenwu;
    /**
     * Province id returned by the province picker (request 1), passed to the city picker as
     * "provinceId".
     */
    String resultid;
    /**
     * City id returned by the city picker (request 2), passed to the prefix picker as "cityId".
     */
    String resultcityid;
    /**
     * Carrier code "1", "2" or "3" from the dialog; it stays null until a dialog row is tapped and
     * is passed as is to the prefix picker.
     */
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_haoduan);
        Helper.blockTopper(this,"号段选择",true,null);
        icon_back = (IconTextView)findViewById(R.id.icon_back);
        icon_back.setText("\ue615");
        icon_back.setVisibility(View.VISIBLE);
        tv_yunyinshang = (TextView)findViewById(R.id.tv_yunyinshang);
        tv_shen = (TextView)findViewById(R.id.tv_shen);
        tv_shi = (TextView)findViewById(R.id.tv_shi);
        tv_haoduan = (TextView)findViewById(R.id.tv_haoduan);
        ev_haoduan = (EditText)findViewById(R.id.ev_haoduan);
        btn = (Button)findViewById(R.id.btn_login);


        lv_yunyinshang = (LinearLayout)findViewById(R.id.lv_yunyinshang);
        lv_shen = (LinearLayout)findViewById(R.id.lv_shen);
        lv_shi = (LinearLayout)findViewById(R.id.lv_shi);
        lv_haoduan = (LinearLayout)findViewById(R.id.lv_haoduan);
        lv_haoduan.setOnClickListener(this);
        lv_yunyinshang.setOnClickListener(this);
        lv_shen.setOnClickListener(this);
        lv_shi.setOnClickListener(this);
        btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lv_yunyinshang:
                // show registers this activity as the click listener of the dialog's three rows,
                // so their taps come back into this same switch.
                show(view);
                break;
            // These row cases can only fire after show has run, so dialog is already set when
            // dismiss is called.
            case R.id.takePhoto:
                type="1";
                tv_yunyinshang.setText("移动");
                dialog.dismiss();
                break;
            case R.id.jiajirenwu:
                type="2";
                tv_yunyinshang.setText("联通");
                dialog.dismiss();
                break;
            case R.id.choosePhoto:
                type="3";
                tv_yunyinshang.setText("电信");
                dialog.dismiss();
                break;
            case R.id.lv_shen:
                Intent shenIntent = new Intent(ChoiceHaoduanActivity.this,ChoiceShenActivity.class);

                // Picking a new province blanks the city text, and the prefix step refuses to open
                // while the city is blank, so a new city must be chosen first.
                if(!(TextUtil.isEmpty(tv_shi.getText().toString()))){
                    tv_shi.setText("");
                }
                startActivityForResult(shenIntent, 1);
                break;
            case R.id.lv_shi:
                // The city picker needs a province name and id, so it opens only after the
                // province text has been filled.
                if(tv_shen.getText().toString().equals("")){
                    Hint.Short(this,"请先选择省");
                }else{
                    Intent shiIntent = new Intent(ChoiceHaoduanActivity.this,ChoiceShiActivity.class);
                    shiIntent.putExtra("con",tv_shen.getText().toString());
                    shiIntent.putExtra("provinceId",resultid);
                    startActivityForResult(shiIntent, 2);
                }

                break;
            case R.id.lv_haoduan:
                if(tv_shi.getText().toString().equals("")){
                    Hint.Short(this,"请先选择市");
                }else{
                    Intent haoduanIntent = new Intent(ChoiceHaoduanActivity.this,ChoiceHdActivity.class);
                    // The prefix picker is sent the province name under "con" together with the
                    // city id and the carrier code.
                    haoduanIntent.putExtra("con",tv_shen.getText().toString() );
                    haoduanIntent.putExtra("cityId",resultcityid );
                    haoduanIntent.putExtra("type",type );
                    startActivityForResult(haoduanIntent, 3);
                }


                break;
            case R.id.btn_login:
                String yunyinshang = tv_yunyinshang.getText().toString();
                String shen = tv_shen.getText().toString();
                String shi = tv_shi.getText().toString();
                String haoduan = tv_haoduan.getText().toString();
                // The count defaults to 1 when the field is empty or not an integer. For example,
                // "abc" gives 1 and "3" gives 3; zero or a negative number runs no iterations.
                Integer number =1;
                try {
                    number = Integer.parseInt(ev_haoduan.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String result = "";
                // With prefix "138" and a count of 2, this builds something like
                // "1384821;1385077;", with a ";" after every entry.
                for (int i = 0 ; i < number ; i++ ){
                    Random random = new Random();
                    // four-digit suffix in 1000..9999
                    int s = random.nextInt(9000) + 1000;
                    System.out.println("产生的随机数是:"+s);
                    result += haoduan+s+";";
                }

             // Drops the trailing ";": the example becomes "1384821;1385077". An empty result,
             // when the count is 0 or less, is returned as "".
             String finalhaoduan = result.isEmpty() ? result : result.substring(0, result.length() - 1);
                Intent intent = new Intent();
                intent.putExtra("result", finalhaoduan);
                // The caller receives the joined numbers under the "result" extra in its
                // onActivityResult.
                this.setResult(RESULT_OK, intent);
                finish();

                break;


        }

    }
    /**
     * A new dialog and view are inflated on every call and replace the previous ones held in the
     * fields.
     */
    public void show(View v){
        dialog = new Dialog(this,R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.item_yunying_icon, null);
        takePhoto = (TextView)inflate.findViewById(R.id.takePhoto);
        choosePhoto = (TextView)inflate.findViewById(R.id.choosePhoto);
        jiajirenwu = (TextView)inflate.findViewById(R.id.jiajirenwu);
        choosePhoto.setOnClickListener(this);
        jiajirenwu.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is an offset in pixels that moves the sheet up from the bottom
        // edge.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // If a picker closes without returning data, data is null and the exception is swallowed
        // below, so the fields keep their values; resultCode is never checked.
        try{
            String result =data.getExtras().getString("result");
            L.e("result="+result);
            // Each request code updates only its own step: 1 stores the province name and id, 2
            // the city name and id, and 3 only the prefix text.
            if(requestCode == 1){

                resultid = data.getExtras().getString("resultid");
                tv_shen.setText(result);
            }
            if(requestCode == 2){

                resultcityid = data.getExtras().getString("resultid");
                tv_shi.setText(result);
            }
            if(requestCode == 3){
                tv_haoduan.setText(result);
                tv_haoduan.setText(result);
            }
        }catch (Exception e){

        }}
}
