/*
 * Runs a payment screen: it first sends an order request and then reacts to replies that come back
 * as messages to handleStateMessage. When the order arrives, initView either starts a carrier
 * payment at once (pay mode 1 or exactly one channel) or shows a grid of channels. A grid tap
 * stores payChannelId and switches to one of three sub-pages through changePageIndex. Each page's
 * confirm button sends a channel-specific request, and the success message for that request
 * launches the matching payment flow. Results arrive through PAY_RESULT_MSG or onActivityResult,
 * and the success paths and exit finish the activity and report to callback.
 */
package com.pellaria.zjh;

import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.pellaria.zjh.base.IBaseActivity;
import com.pellaria.zjh.config.Constants;
import com.pellaria.zjh.pay.PayMsgs.PayRequestLogicMsg;
import com.pellaria.zjh.pay.PayMsgs.SendLoadingMsg;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.utils.StringUtil;
import com.pellaria.zjh.view.CustomGridView;
import com.pellaria.zjh.view.GridViewAdapter;
import com.pellaria.zjh.view.PaymentPopupWindow;
import com.pellaria.zjh.vo.PaymentResult;
import com.pellaria.zjh.vo.VG_PayBean;
import com.pellaria.zjh.vo.json.attr.AliPaymentResult;
import com.pellaria.zjh.vo.json.attr.MMPaymentResult;
import com.pellaria.zjh.vo.json.attr.PayChannelInfo;
import com.pellaria.zjh.vo.json.attr.PurchaseResult;
import com.pellaria.zjh.vo.json.attr.TenPayResult;
import com.pellaria.zjh.vo.json.attr.UnionPaymentResult;

import java.util.List;

public class PaymentActivity extends IBaseActivity implements AdapterView.OnItemClickListener {
	private ImageView back_btn,changeamtMore,paycardMore;
	private RelativeLayout main_top_layout;
	private EditText changeEdtAmt,paycardAmtEt,paycardNumEt,paycardPwdEt;
	private TextView changeAmtTips,gridviewTips,telephoneTips;
	private Button changeAmtCancelBtn,changeAmtConfrimBtn,paycardCancelbtn,paycardConfirmbtn,telephoneCancleBtn,telephoneConfirmBtn;
	private CustomGridView gridView;
	private GridViewAdapter gridViewAdapter;
	/**
	 * Set from the tapped grid row's id in onItemClick; the confirm handlers on the sub-pages
	 * branch on this value to choose which request to send.
	 */
	private long payChannelId = 0;
	private View mainGridViewLayout,mainChangeAmtLayout,mainCardLayout,mainTelephoneLayout;
	/**
	 * Assigned only when PAY_ORDER_SUCCESS reaches initView; the confirm, channel-start and result
	 * handlers read it without a null check, so they depend on that message having arrived first.
	 * Only getChannelCount and exit allow it to be null.
	 */
	private PurchaseResult purchaseResult;
	/**
	 * Tracks the visible section (1 grid, 2 amount entry, 3 prepaid card, 4 carrier confirm);
	 * changePageIndex keeps it in step with the layouts, and both back handlers read it.
	 */
	private int pageIndex = 1;

	@Override
	protected int setLayout() {
		return findLayoutByName("hz_activity_main");
	}

	@Override
	protected void init() {
		back_btn = (ImageView) findViewById(findIDByName("main_back"));
		main_top_layout = (RelativeLayout) findViewById(findIDByName("main_top_layout"));
		gridView = (CustomGridView) findViewById(findIDByName("customgidview"));
		mainGridViewLayout = findViewById(findIDByName("main_gridview_layout"));
		mainChangeAmtLayout = findViewById(findIDByName("main_changeamtlayout"));
		mainCardLayout = findViewById(findIDByName("main_cardlayout"));
		mainTelephoneLayout = findViewById(findIDByName("main_telephonelayout"));
		gridviewTips = (TextView)findViewById(findIDByName("gridview_tips"));
		// The tip string is passed through Html.fromHtml so that markup inside the string resource
		// is rendered rather than shown as text.
		gridviewTips.setText(Html.fromHtml(context.getResources().getString(findStringByName("gridView_tips"))));
		
		changeAmtCancelBtn = (Button)findViewById(findIDByName("changeamtlayout_cancelbtn"));
		changeAmtConfrimBtn = (Button)findViewById(findIDByName("changeamtlayout_confirmbtn"));
		changeAmtTips = (TextView)findViewById(findIDByName("changeamt_tips_tv"));
		changeEdtAmt = (EditText)findViewById(findIDByName("changeamt_edittext"));
		changeamtMore = (ImageView) findViewById(findIDByName("changeamt_moremoneyiv"));
		paycardCancelbtn = (Button)findViewById(findIDByName("paycard_cancelbtn"));
		paycardConfirmbtn = (Button)findViewById(findIDByName("paycard_confirmbtn"));
		paycardMore = (ImageView) findViewById(findIDByName("paycard_moremoneyiv"));
		paycardAmtEt = (EditText) findViewById(findIDByName("paycard_amt_et"));
		paycardNumEt = (EditText) findViewById(findIDByName("paycard_num_et"));
		paycardPwdEt = (EditText) findViewById(findIDByName("paycard_pwd_et"));
		telephoneTips = (TextView) findViewById(findIDByName("telephone_tips_tv"));
		telephoneCancleBtn = (Button)findViewById(findIDByName("telephone_cancelbtn"));
		telephoneConfirmBtn = (Button)findViewById(findIDByName("telephone_confirmbtn"));
		
		
		// Runs only after every view is bound, because the order reply it triggers leads to
		// initView, which uses these views.
		initData();
	}

	private void initData(){
		mPayLogic.checkApk(this,mPayRequest.getAppId(),mPayRequest.getPayVersion(),mPayRequest.getPartnerId());
		// The request is given mHandler, so its outcome returns as a message (PAY_ORDER_SUCCESS,
		// PAY_FAIL or PAY_ERROR) to handleStateMessage rather than as a return value.
		mRequestLogic.payOrderRequest(this, config, mPayRequest,phoneInfoVo,paySettingVo, mHandler);
	
	}
	/**
	 * Handles the order reply by copying its fields into mPayRequest, so later starters that take
	 * mPayRequest see them, and then choosing a flow. Pay mode 1 starts the server-chosen channel,
	 * one listed channel is started directly, two or more show the grid, and a null or empty list
	 * exits with -4. The direct paths go through startTelePhonePay, which sends any non-carrier
	 * channel to exit(1).
	 */
	private void initView(Object obj) {
		purchaseResult = (PurchaseResult)obj;
		mPayRequest.setInvoice(purchaseResult.getInvoice());
		mPayRequest.setCustomCode(purchaseResult.getCustomCode());
		mPayRequest.setVacCode(purchaseResult.getVacCode());
		mPayRequest.setTradeName(purchaseResult.getProps());
		mPayRequest.setOs(purchaseResult.getOs());
		
		List<PayChannelInfo> payChannelInfoList = purchaseResult.getPayChannelInfos();
		if(purchaseResult.getPayMode()==1){
			Log.d("startPay", "channelId = "+purchaseResult.getChannelId());
			startTelePhonePay(purchaseResult.getChannelId());
		}else if(payChannelInfoList!=null&&payChannelInfoList.size()==1){
			//单一支付渠道
			startTelePhonePay(payChannelInfoList.get(0).getChannelId());
			
		}else if(payChannelInfoList!=null&&payChannelInfoList.size() >1){
			//多支付渠道
			main_top_layout.setVisibility(View.VISIBLE);
			// The content area is made visible only in the multi-channel case; the direct paths
			// never show the grid.
			findViewById(findIDByName("main_content_layout")).setVisibility(View.VISIBLE);
			gridViewAdapter = new GridViewAdapter(context,payChannelInfoList);
			gridView.setAdapter(gridViewAdapter);
			
			// Resets to page 1 so that the grid is the first section the user sees.
			changePageIndex(1);
		}else{
			exit(-4);
		}
	}

	@Override
	protected void setListener() {
		gridView.setOnItemClickListener(this);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the grid page the back button cancels the whole payment with -999; on any
				// sub-page it returns to the grid.
				if(mainGridViewLayout.isShown()&&pageIndex==1){
					//返回按钮为整个页面的返回按钮
					exit(-999);
				}else{
					//返回按钮为二级页面的返回按钮
					changePageIndex(1);
				}
			}
		});
		//change 输入金额页面事件
		changeAmtCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePageIndex(1);
			}
		});
		//paycard 卡面额页面事件
		paycardCancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePageIndex(1);
			}
		});
		//telephone 运营商支付页面事件
		telephoneCancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePageIndex(1);
			}
		});
		
		changeamtMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] amounts = getResources().getStringArray(findArrayByName("amounts"));
				// Gives the popup the amount field together with the "amounts" array; the card
				// page below does the same with its own array and field.
				new PaymentPopupWindow(PaymentActivity.this,changeEdtAmt,amounts);
			}
		});
		paycardMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] amounts = getResources().getStringArray(findArrayByName("paycard_amounts"));
				new PaymentPopupWindow(PaymentActivity.this,paycardAmtEt,amounts);
			}
		});
		
		changeAmtConfrimBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// An amount is accepted only if it is not blank and lies in (0, 9999]: "0" and
				// "10000" are rejected, while "9999" and "0.5" pass.
				String payAmt = changeEdtAmt.getText().toString();
				if(!StringUtil.isNotBlank(payAmt)){
					showToastMsg("支付金额不能为空!");
					return;
				}else if(Double.valueOf(payAmt)<=0||Double.valueOf(payAmt)>9999){
					showToastMsg("输入支付金额范围0~9999元!");
					return;
				}			
				
				// Routes by the grid selection: UNION and CREDIT share the union request, TENPAY
				// also sends the order sign and qn, and any other id sends nothing.
				if(payChannelId == PayChannelId.PAY_CHANNEL_ALIPAY){//ALI
					mRequestLogic.AliPayOrderRequest(context,purchaseResult.getInvoice(),payAmt,mHandler);
				}else if(payChannelId == PayChannelId.PAY_CHANNEL_UNION||payChannelId == PayChannelId.PAY_CHANNEL_CREDIT){//UNION
					mRequestLogic.UnionPayOrderRequest(context,purchaseResult.getInvoice(),payAmt,mHandler);
				}else if(payChannelId == PayChannelId.PAY_CHANNEL_TENPAY){//TENPAY
					mRequestLogic.TenPayOrderRequest(context,purchaseResult.getInvoice(),payAmt,purchaseResult.getSign(),mPayRequest.getQn(),mHandler);
				}else if(payChannelId == PayChannelId.PAY_CHANNEL_HUIFUBAOPAY){//HuiPay
					mRequestLogic.HuiPayOrderRequest(context,purchaseResult.getInvoice(),payAmt,mHandler);
				}
				
			}
		});
		
		paycardConfirmbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			

				String cardMoney = paycardAmtEt.getText().toString();
				String cardSN = paycardNumEt.getText().toString();
				String cardpswd = paycardPwdEt.getText().toString();
				
				// Checks run in the order serial, password, amount, and the first failure shows
				// its toast and returns; the range rule is the same as on the amount page.
				if(!StringUtil.isNotBlank(cardSN)){
					showToastMsg("充值卡卡号(序列号)不能为空!");
					return;
				}else if(!StringUtil.isNotBlank(cardpswd)){
					showToastMsg("充值卡密码不能为空!");
					return;
				}if(!StringUtil.isNotBlank(cardMoney)){
					showToastMsg("充值金额不能为空!");
					return;
				}else if(Double.valueOf(cardMoney)<=0||Double.valueOf(cardMoney)>9999){
					showToastMsg("请输入正确的卡面额!");
					return;
				}
				
				// Maps the card channel to a card type of 0, 1 or 2; any other id keeps the
				// initial 0.
				int cardType = 0;
				if(payChannelId == PayChannelId.PAY_CHANNEL_SZF_CMCC){//移动卡
					cardType = 0;
				}else if(payChannelId == PayChannelId.PAY_CHANNEL_SZF_UNICOM){//联通卡
					cardType = 1;
				}else if(payChannelId == PayChannelId.PAY_CHANNEL_SZF_TELECOM){//电信卡
					cardType = 2;
				}
				mRequestLogic.CardPayOrderRequest(context,purchaseResult.getInvoice(),cardMoney,cardSN,cardpswd,cardType,mHandler);
				
			}
		});
		//点击调用运营商支付
		telephoneConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// Reuses the direct-start dispatcher with the channel chosen in the grid.
				startTelePhonePay(payChannelId);
			}
		});
	}

	//调用运营商支付
	private void startTelePhonePay(long channelId){
		
		// Both MM variants first request an order with the pay code, and the payment itself starts
		// when MM_PAY_ORDER_SUCCESS arrives. The other carrier channels start at once, and any id
		// not listed here ends in exit(1).
		if(channelId == PayChannelId.PAY_CHANNEL_MM || channelId == PayChannelId.PAY_CHANNEL_MM_WEAKNET){
			mRequestLogic.MMPayOrderRequest(this,purchaseResult.getInvoice(),purchaseResult.getPayCode(),mHandler);
			
		}else if(channelId == PayChannelId.PAY_CHANNEL_UNIW){//联通
			mPayLogic.startWOWPay(this, mPayRequest,mHandler);
			
		}else if(channelId == PayChannelId.PAY_CHANNEL_AI_YOU){//电信
			mPayLogic.startAiPay(this, mPayRequest, mHandler);
			
		}else if(channelId == PayChannelId.PAY_CHANNEL_MM_BASE){//MM基地 
			String billingIndex = purchaseResult.getPayCode();
			if(!TextUtils.isEmpty(billingIndex))
				billingIndex = billingIndex.substring(billingIndex.length() - 3);
			String shortInvoice = purchaseResult.getShortInvoice();
			
			Log.d("startPay", "billingIndex = "+billingIndex+" ; shortInvoice = "+shortInvoice);
			mPayLogic.startMMBasePay(this, billingIndex,shortInvoice,mHandler);
			
		}else{
			exit(1);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Takes the adapter's row id as the channel id; position indexes the order's channel list
		// to get the display name, so the adapter's row order must match that list.
		this.payChannelId = id;
		String payTips = "";
		if(payChannelId==PayChannelId.PAY_CHANNEL_ALIPAY
			||payChannelId==PayChannelId.PAY_CHANNEL_UNION
			||payChannelId==PayChannelId.PAY_CHANNEL_TENPAY
			||payChannelId==PayChannelId.PAY_CHANNEL_CREDIT
			||payChannelId==PayChannelId.PAY_CHANNEL_HUIFUBAOPAY){
			payTips = String.format(context.getResources().getString(findStringByName("pay_title_tips")), 
					purchaseResult.getPayChannelInfos().get(position).getName());
			changeAmtTips.setText(Html.fromHtml(payTips));
			// Prefills the amount with the requested fee when one was given, so the user only has
			// to confirm.
			if(StringUtil.isNotBlank(mPayRequest.getReqFee())){
				changeEdtAmt.setText(mPayRequest.getReqFee());
			}
			changePageIndex(2);
		}else if((payChannelId==PayChannelId.PAY_CHANNEL_SZF_CMCC)||
				(payChannelId==PayChannelId.PAY_CHANNEL_SZF_UNICOM)||
				(payChannelId==PayChannelId.PAY_CHANNEL_SZF_TELECOM)){
			if(StringUtil.isNotBlank(mPayRequest.getReqFee())){
				paycardAmtEt.setText(mPayRequest.getReqFee());
			}
			changePageIndex(3);
		}else if(payChannelId==PayChannelId.PAY_CHANNEL_MM
			||payChannelId==PayChannelId.PAY_CHANNEL_MM_WEAKNET
			||payChannelId==PayChannelId.PAY_CHANNEL_UNIW
			||payChannelId==PayChannelId.PAY_CHANNEL_AI_YOU){
			String telePhoneTips = context.getResources().getString(findStringByName("tele_select_tips"));
			// spType values 2 and 3 choose their carrier names; any other value falls back to the
			// default name. The requested fee is shown in the tip.
			if(phoneInfoVo.getSpType()==2){
				//中国联通
				payTips = String.format(telePhoneTips,"中国联通",mPayRequest.getReqFee());
			}else if(phoneInfoVo.getSpType()==3){
				//中国电信
				payTips = String.format(telePhoneTips,"中国电信",mPayRequest.getReqFee());
			}else{
				payTips = String.format(telePhoneTips,"中国移动",mPayRequest.getReqFee());
			}
			telephoneTips.setText(Html.fromHtml(payTips));
			
			changePageIndex(4);
		}
	}
	@Override
	protected void handleStateMessage(Message msg) {
		// Central dispatcher for the handler messages. Every case except the fail, error and
		// loading cases reads purchaseResult, so it relies on the order reply having been handled
		// already.
		switch (msg.what) {
		case PayRequestLogicMsg.PAY_FAIL:
			exit(-1);
			break;
		case PayRequestLogicMsg.PAY_ERROR:
			exit(-2);
			break;
		case SendLoadingMsg.SHOW:
			// The loading dialog is shown or dismissed only while the activity is not finishing.
			if(context!=null&&!context.isFinishing()){
				if(loadingDialog!=null&&!loadingDialog.isShowing()){
					loadingDialog.show();
				}
			}
			break;
		case SendLoadingMsg.DISMISS:
			if(context!=null&&!context.isFinishing()){
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
			break;
		case PayRequestLogicMsg.PAY_ORDER_SUCCESS://订单创建成功
			initView(msg.obj);
			break;
		case PayRequestLogicMsg.HUI_PAY_ORDER_SUCCESS:
			String token = (String) msg.obj;
			mPayLogic.startHuiPay(PaymentActivity.this,token,purchaseResult.getInvoice(),mHandler);
			break;
		case PayRequestLogicMsg.MM_PAY_ORDER_SUCCESS:
			MMPaymentResult mmPaymentResult = (MMPaymentResult) msg.obj;
			// Uses the os value that initView copied from the order into mPayRequest.
			mPayLogic.startMMPay(this, mPayRequest.getOs(), 
					mmPaymentResult.getPayCode(), mHandler);
			
			break;
		case PayRequestLogicMsg.PAY_RESULT_MSG://支付结果
			PaymentResult bean = (PaymentResult)msg.obj;
			// A result is final when retCode is 0, or with any code when there is at most one
			// channel, since there is nothing else to choose. For example, with two channels and
			// retCode 1 the user sees a toast and stays on the screen to pick another channel.
			if(bean.retCode==0||isPureOperators()){
				//单一渠道时以渠道返回的状态码为准
				context.finish();
				VG_PayBean vg = new VG_PayBean();
				vg.setRespCode(String.valueOf(bean.retCode));
				vg.setRespDesc(bean.desc);
				callback.onPayCallback(bean.retCode, vg);
			}else{
				showToastMsg(bean.desc);
			}
			break;
		case PayRequestLogicMsg.TEN_PAY_ORDER_SUCCESS://tenpay
			TenPayResult tenPayResult = (TenPayResult)msg.obj;
			mPayLogic.startTenPay(this,tenPayResult.getBargainorId(),tenPayResult.getTokenId(),mHandler);
			break;
		case PayRequestLogicMsg.UNION_PAY_ORDER_SUCCESS://银联 
			UnionPaymentResult unionPaymentResult = (UnionPaymentResult) msg.obj;
			mPayLogic.startUnionPay(this, unionPaymentResult.getTn(), mHandler);
			break;
		case PayRequestLogicMsg.ALI_PAY_ORDER_SUCCESS://阿里
			AliPaymentResult aliPaymentResult = (AliPaymentResult)msg.obj;
			mPayLogic.startAliPay(this, aliPaymentResult.getUrl(), mHandler);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 支付渠道数不超过1时视为单一渠道
	 */
	private boolean isPureOperators() {
		// Zero or one channel counts as single, so a missing order or missing list also counts as
		// single.
		return getChannelCount() <= 1;
	}
	private int getChannelCount(){
		if(purchaseResult!=null){
			List<PayChannelInfo> payChannelInfoList = purchaseResult.getPayChannelInfos();
			if(payChannelInfoList!=null){
				return payChannelInfoList.size();
			}
		}
		// A missing order or a missing channel list counts as zero channels.
		return 0;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PaymentResult paymentResult = new PaymentResult();
		VG_PayBean bean = new VG_PayBean();
		if(null == data){
			if(callback != null){
				paymentResult.retCode = 1;
				paymentResult.desc = "支付失败";
				
				bean.setRespDesc(paymentResult.desc);
				bean.setRespCode(paymentResult.retCode+"");
			}
		}else{
			// Reads the "pay_result" extra and ignores case, so "SUCCESS" maps to 0, "fail" to 1
			// and "cancel" to -999. An empty value, or any other text, leaves the bean unfilled
			// and retCode at PaymentResult's default.
			String payResult = data.getExtras().getString("pay_result");
			if(!TextUtils.isEmpty(payResult)){
				if (payResult.equalsIgnoreCase("success")) {
					paymentResult.retCode = 0;
					paymentResult.desc = "支付成功";
				}else if(payResult.equalsIgnoreCase("fail")){
					paymentResult.retCode = 1;
					paymentResult.desc = "支付失败";
				}else if(payResult.equalsIgnoreCase("cancel")){
					paymentResult.retCode = -999;
					paymentResult.desc = "用户取消支付";
				}
				bean.setRespDesc(paymentResult.desc);
				bean.setRespCode(paymentResult.retCode+"");
			}
			
			// Only code 0 closes the screen and calls back; every other outcome shows a toast and
			// leaves the user free to try again.
			if(paymentResult.retCode == 0){
				this.finish();
				callback.onPayCallback(paymentResult.retCode, bean);
			}else{
				showToastMsg(""+bean.getRespDesc());
			}
			// The pay log is reported for every result that carries data, whatever its outcome.
			MobileUtil.reportUserPayLog(context, paySettingVo,
					mPayRequest.getAppId(), mPayRequest.getQn(),
					"1000200010000000", phoneInfoVo.getImei(),
					phoneInfoVo.getPhoneModel(), phoneInfoVo.getImsi(),phoneInfoVo.getSpType()+"",
					mPayRequest.getReqFee(), bean.getRespCode(), 
					Constants.BRALAZA_PRODECT_CODE, bean.getRespDesc(),
					purchaseResult.getInvoice(),mPayRequest.getPayerId());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Pay mode 1 has no grid to return to, so in that mode back always cancels the
			// payment.
			if((mainGridViewLayout.isShown()&&pageIndex==1)||mPayRequest.getPayMode()==1){
				//返回按钮为整个页面的返回按钮
				exit(-999);
			}else{
				//返回按钮为二级页面的返回按钮
				changePageIndex(1);
			}
		}
		// Returns false, so the key event is not reported as consumed.
		return false;
	}
	
	/**
	 * For index 1 to 4 exactly one of the four layouts is visible; any other value updates
	 * pageIndex but leaves the visibility unchanged.
	 */
	public void changePageIndex(int index) {
		this.pageIndex = index;
		if (index == 1) {//大的页面
			mainGridViewLayout.setVisibility(View.VISIBLE);
			mainChangeAmtLayout.setVisibility(View.GONE);
			mainCardLayout.setVisibility(View.GONE);
			mainTelephoneLayout.setVisibility(View.GONE);
		}else if(index == 2){//输入金额页面
			mainGridViewLayout.setVisibility(View.GONE);
			mainChangeAmtLayout.setVisibility(View.VISIBLE);
			mainCardLayout.setVisibility(View.GONE);
			mainTelephoneLayout.setVisibility(View.GONE);
		}else if(index == 3){//充值卡页面
			mainGridViewLayout.setVisibility(View.GONE);
			mainChangeAmtLayout.setVisibility(View.GONE);
			mainCardLayout.setVisibility(View.VISIBLE);
			mainTelephoneLayout.setVisibility(View.GONE);
		}else if(index == 4){//运营商支付页面
			mainGridViewLayout.setVisibility(View.GONE);
			mainChangeAmtLayout.setVisibility(View.GONE);
			mainCardLayout.setVisibility(View.GONE);
			mainTelephoneLayout.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Maps the known negative codes to descriptions, while other codes such as 1 or -4 leave the
	 * description unset. When callback is null it does nothing at all, so the activity is not
	 * finished.
	 */
	public void exit(int retCode) {
		Log.d("exit", "retCode = "+retCode);
		if (callback != null) {
			VG_PayBean bean = new VG_PayBean();
			if (retCode == -999){
				bean.setRespDesc("用户取消支付");
			}else if (retCode == -1){
				bean.setRespDesc("发送请求不成功");
			}else if(retCode == -2){
				bean.setRespDesc("请求异常");
			}else if(retCode == -3){
				bean.setRespDesc("支付请求参数错误");
			}else if(retCode == -4){
				bean.setRespDesc("无支付渠道");
			}
			
			finish();
			callback.onPayCallback(retCode, bean);
			
			MobileUtil.reportUserPayLog(this, paySettingVo,
					mPayRequest.getAppId(), mPayRequest.getQn(),
					"0", phoneInfoVo.getImei(),
					phoneInfoVo.getPhoneModel(), phoneInfoVo.getImsi(),phoneInfoVo.getSpType()+"",
					mPayRequest.getReqFee(), retCode+"", 
					Constants.BRALAZA_PRODECT_CODE, bean.getRespDesc(),
					purchaseResult != null ? purchaseResult.getInvoice() : null,mPayRequest.getPayerId());
		}
	}

}
