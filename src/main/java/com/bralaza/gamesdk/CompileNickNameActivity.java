/*
 * Lets the user edit a nickname. The field starts from UserInfoActivity.personInfo, and the entry
 * is checked, then posted with the stored access token. HttpUtil is given this activity as
 * listener, so the reply comes back through urlRequestEnd or urlRequestException. On ret 0 the
 * name goes into personInfo and back to the caller as the "nickname" extra.
 */
package com.bralaza.gamesdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bralaza.gamesdk.config.HttpContants;
import com.bralaza.gamesdk.http.HttpUtil;
import com.bralaza.gamesdk.http.Task;
import com.bralaza.gamesdk.utils.ShareUtil;

import java.util.HashMap;

/**
 * 编辑昵称界面
 */
public class CompileNickNameActivity extends ILoginActivity implements View.OnClickListener {
    private RelativeLayout backRelayout, save_relayout;
    EditText compileEt;
    /**
     * Holds the text last submitted, so urlRequestEnd stores exactly what was sent, not the
     * field's later contents.
     */
    String nickName;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(findLayoutByName("hz_activity_compile_nickname"));
		init();
	}
    /**
     * Must run after setContentView, since it looks up views in that layout.
     */
    protected void init() {
        compileEt = (EditText) findViewById(findIDByName("compile_nickname_input_et"));
        backRelayout = (RelativeLayout) findViewById(findIDByName("back_relayout"));
        save_relayout = (RelativeLayout) findViewById(findIDByName("save_relayout"));
        // Starts from the name held in the shared UserInfoActivity.personInfo, if one is loaded.
        compileEt.setText(UserInfoActivity.personInfo == null ? null : UserInfoActivity.personInfo.getUsername());
        backRelayout.setOnClickListener(this);
        save_relayout.setOnClickListener(this);
    }
    @Override
    public void urlRequestStart(Task result) {
       
    }

    @Override
    public void urlRequestEnd(Task result) {
        // Every non-null reply shows its message, whether or not the save succeeded.
        if(result != null) {
            showToastMsg(result.getMsg());
            // A ret of 0 means the save succeeded. Only then is the name stored in personInfo and
            // read back from it.
            if(result.getRet() == 0) {
                UserInfoActivity.personInfo.setUsername(nickName);
                Intent intent = new Intent();
                intent.putExtra("nickname", UserInfoActivity.personInfo.getUsername());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void urlRequestException(Task result) {
        // Shows a message only when there is one; the screen stays open so the user can edit and
        // save again.
        if(result.getMsg()!=null&&!TextUtils.isEmpty(result.getMsg())){        	
        	showToastMsg(result.getMsg());
        }
    }
    
    /**
     * The empty check runs before CommonUtils.validateNickName. personInfo is updated once the
     * server has saved the name.
     */
    private void saveNickName() {
        nickName=compileEt.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(this, "昵称不能为空!", Toast.LENGTH_SHORT).show();
        }else if(!CommonUtils.validateNickName(nickName)) {
            Toast.makeText(this, "请输入正确的昵称!", Toast.LENGTH_SHORT).show();
        }else {
            // The request body carries the access_token read through ShareUtil and the new
            // username, posted under the user basic-info task id and URL.
            HashMap<String, Object> hashMap =new HashMap<String, Object>();
            hashMap.put("access_token", ShareUtil.getStringLocalValue(
                    CompileNickNameActivity.this, "access_token"));
            hashMap.put("username",nickName);
            Task task=new Task(this, HttpContants.GET_USER_BASICINFO_TASKID, 
                    HttpContants.GET_USER_BASICINFO, hashMap);
            HttpUtil.getInstance().doPostTask(task, this);
        }
    }
	@Override
	public void onClick(View v) {
	    // Resolves the clicked view through findIDByName: 1 back, 2 save.
	    int clickCase=0;
		if (v.getId() == findIDByName("back_relayout")) {
			clickCase=1;
		}else if (v.getId() == findIDByName("save_relayout")) {
			clickCase=2;
		}
		switch (clickCase) {
		case 1:
		    // Back closes without setting a result, so the caller gets RESULT_CANCELED.
		    finish();
			break;
		case 2:
		    saveNickName();
			break;
		default:
			break;
		}
	}
}
