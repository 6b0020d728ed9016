/*
 * Collects a merchant application (names, ID document, category, description,
 * province/city/district, map location, phone and photos) and posts it to the server as one
 * multipart request. The map location arrives either from the location client's handler or from
 * the address picker's result, and is kept in the location field. Region and category choices are
 * fetched from the server and offered in a single-choice dialog, whose tap handler stores the
 * chosen ID in a string field; an empty string means nothing is chosen yet. Photo taps first set
 * mark, then show an UploadPhotoDialog, and its getPhotoUrl callback uses mark to decide which
 * preview and path field receive the chosen file.
 */
package com.fenvizo.pay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.pay.R;
import com.fenvizo.pay.enums.Result;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import common.Utils.JsonUtil;
import common.Utils.MyConstans;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import model.CityInfo;
import model.CityInfoResult;
import model.User;

import org.json.JSONObject;

import tools.JsonUtils;
import tools.UploadPhotoDialog;

/**
 * Implements UploadPhotoDialog.DialogClick so the photo dialog can hand the chosen image path back
 * through getPhotoUrl.
 */
public class BecomeTraderActivity extends BaseActivity implements
		UploadPhotoDialog.DialogClick {

	/**
	 * A new dialog is created on every photo tap. onActivityResult passes any request code other
	 * than 256 and TraderdescActivity.resultCode to this field, so the dialog shown last is the
	 * one that receives the result.
	 */
	private UploadPhotoDialog mUploadImgDialog;
	
	
	public static final int SELECT_CITY = 0X30;
	
	// 页面表单数据录入
	@ViewInject(R.id.et_shanghu_name)
	EditText shanghuName;
	
	/**
	 * The fields ending in Str are filled from the form only when submit is pressed, and the
	 * request is built from those copies.
	 */
	private String shanghuNameStr;
	
	@ViewInject(R.id.et_company_name)
	private EditText et_company_name;
	private String et_company_nameStr;
	
	
	@ViewInject(R.id.et_contact_name)
	private EditText et_contact_name;
	private String et_contact_nameStr;
	
	@ViewInject(R.id.tv_business_type)
	private TextView mBussinessType;
	
	@ViewInject(R.id.tv_provice)
	TextView tvProvince;
	
	@ViewInject(R.id.tv_city)
	TextView tvCity;
	
	@ViewInject(R.id.tv_area)
	TextView tvArea;

	@ViewInject(R.id.et_xiangmu)
	EditText etXiangMu;
	@ViewInject(R.id.tv_xiangmu_desc)
	TextView etXiangMuDesc;
	
	@ViewInject(R.id.et_address)
	TextView etAddress;
	private String etAddressStr;
	
	@ViewInject(R.id.et_phone)
	EditText etPhone;
	private String etPhoneStr;
	
	//证件图片
	@ViewInject(R.id.iv_auth_name_idcard_qian)
	private ImageView mIvQian;
	
	@ViewInject(R.id.iv_auth_name_idcard_fan)
	private ImageView mIvFan;
	
	@ViewInject(R.id.iv_yingyezhizhao)
	private ImageView mIvTrade;
	
	
	@ViewInject(R.id.iv_face_book)
	private ImageView mIvFaceBook;
	
	@ViewInject(R.id.btn_submit)
	Button btnSubmit;
	
	@ViewInject(R.id.et_card)
	private EditText et_card;
	
	@ViewInject(R.id.tv_card)
	private TextView tv_card;
	
	// 用户基本信息
	@ViewInject(R.id.tv_center_activity_phone)
	private TextView mTvPhone;
	
	@ViewInject(R.id.tv_center_activity_panter)
	private TextView mTvPanter;
	
	@ViewInject(R.id.tv_center_activity_tuijian)
	private TextView mTvTuijian;
	
	
	/**
	 * Local file paths of the chosen images, empty until a photo is picked. Submit requires the
	 * first three, and the facade photo is attached only when non-empty.
	 */
	private String mPicQian="";
	private String mPicFan="";
	private String mPicTrade="";
	private String mFaceBook = "";
	
	/**
	 * Server IDs chosen in the choice dialog. Submit refuses to send while any of the region or
	 * category IDs is empty.
	 */
	private String tvProvinceStrId="";
	private String tvCityStrId="";
	private String tvAreaStrId="";
	private String tvBusinessTypeStrId = ""; // 商家类型ID
	private String etXiangMuDescStr = "";
	
	/**
	 * "1" when 身份证号 is picked in the document-type dialog, "2" for any other choice, and stays "1"
	 * if the dialog is never used.
	 */
	private String ID_CardType = "1"; // 证件类型ID
	private String et_cardStr = ""; // 证件号码
	
	/**
	 * Indexed by dialog position 0 to 2 (province, city, district), and used to restore the
	 * lower-level placeholders when a higher level changes.
	 */
	public String defaultHint[] = {"--选择省--","--选择市--","--选择区--"};
	/**
	 * Submit requires this to be non-null with a non-null longitude, so a typed address alone does
	 * not pass.
	 */
	Locations location = null;
	String[] dialogTittle = {"请选择省份", "请选择城市", "请选择县/区"};
	/**
	 * Parent ID sent with get_area when loading the province list.
	 */
	String pid = "1";
	String pidCity = "";
	String pidArea = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocationUtil lu = LocationUtil.getInstance(getApplicationContext());
		// Location results reach MyHandle as MSG_LOCATION messages; lc is stopped in onDestroy.
		lc = lu.createLocationClient(new MyHandle(), null);
		setContentView(R.layout.layout_becometraderactivity);
		// Injection fills every @ViewInject field and binds the @OnClick methods, so it must
		// follow setContentView and precede any use of those views, such as setUserInfo below.
		ViewUtils.inject(this);
		super.initBaseView();
		mTvTitle.setText("成为商户");
		setUserInfo( User.getCurrentUser());
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		
		
	}
	
	@Override
	public void onDestroy() {
		// Stops the location client before the activity is torn down, so the handler no longer
		// receives results.
		lc.stop();
		super.onDestroy();
	}
	
	private LocationClient lc;
	/**
	 * Runs on the thread whose Looper it was created with, and writes the located address into
	 * etAddress only for MSG_LOCATION messages.
	 */
	class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// MSG_LOCATION carries the located Locations. A null result disables the address field
				// instead of leaving old text editable.
				case LocationUtil.MSG_LOCATION: {
					location = (Locations) msg.obj;
								if(location != null) {
									etAddress.setClickable(true);
									etAddress.setEnabled(true);
									etAddress.setText(location.getAddress());
								} else {
									etAddress.setClickable(false);
									etAddress.setEnabled(false);
								}
				}
			}
		}
	}
	
	/**
	 * Opens the address picker with request code 256; onActivityResult reads the "location" extra
	 * it returns.
	 */
	public void actionSelectAddress(View v) {
		Intent intent = new Intent(this,
				CheckLocationActivity.class);
		startActivityForResult(intent, 256);
	}
	
	/**
	 * 设置用户信息
	 */
	private void setUserInfo(User user) {
		// Builds a one-line summary from the user's fields. For example, level "gold", parterlevel
		// "3", an empty hz and is_merchant "1" give "市级合伙人|金钻会员|商家会员".
		mTvPhone.setText("手机号码:" + user.getMobile());
		String level = "普通";
		if (user.getLevel() != null) {
			if (user.getLevel().equals("gold")) {
				level = "金钻";
			} else if (user.getLevel().equals("vip")) {
				level = "VIP";
			}
		}
		String partnerLevel = "普通";
		if (user.getParterlevel() != null) {
			if (user.getParterlevel().equals("1")) {// 全国
				partnerLevel = "全国";
			} else if (user.getParterlevel().equals("2")) {// 省级
				partnerLevel = "省级";
			} else if (user.getParterlevel().equals("3")) {// 市级
				partnerLevel = "市级";
			} else if (user.getParterlevel().equals("4")) {// 县级
				partnerLevel = "县级";
			} else {
				partnerLevel = "非";
			}
		} else {
			// A missing partner level is shown the same as an unknown code, as 非.
			partnerLevel = "非";
		}
		String addressTxt = "";
		if (user.getHz() != null && !user.getHz().equals("")) {
			addressTxt = "(" + user.getHz() + ")";
		}
		// The hz value, when present, goes in parentheses between the level name and 合伙人.
		partnerLevel += addressTxt + "合伙人";
		String sjVip = "非商家会员";
		if (user.getIs_merchant() != null
				&& user.getIs_merchant().equals("1")) {
			sjVip = "商家会员";
		}
		mTvPanter.setText(partnerLevel + "|" + level
				+ "会员|" + sjVip);
		mTvTuijian.setText("我的推荐人:" + user.getPid());
	}
	
	
	
	@OnClick(R.id.tv_business_desc)
	public void protocal(View v) {
		// Opens the merchant service agreement page in WebViewActivity, which takes the page
		// address and title as extras.
		Intent help = new Intent(this, WebViewActivity.class);
		help.putExtra("URL", BaseOperation.URL + "/wap/index.php?ctl=gethelp&type=5");
		help.putExtra("Title", "商家服务协议");
		startActivity(help);
	}

	@OnClick({R.id.tv_business_type,R.id.tv_xiangmu_desc,R.id.tv_area,R.id.tv_city,R.id.tv_provice,R.id.tv_card,
		R.id.iv_yingyezhizhao,R.id.iv_face_book,R.id.btn_submit,
		R.id.iv_auth_name_idcard_qian,R.id.iv_auth_name_idcard_fan})
	public void actionClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_business_type: { // 商家类型
			
			// Position 3 requests the merchant category list, and the empty parent ID is not sent
			// for that position.
			getData(3,"");
			break;
		}
			
		case R.id.tv_xiangmu_desc: {// 项目描述
			
			
			String descStr = etXiangMuDesc.getText().toString();
			// The placeholder text counts as no description, so the editor opens empty instead of
			// showing the hint as content.
			if("请输入商家描述".equals(descStr)){
				descStr = "";
			}
			
			Intent intent = new Intent(BecomeTraderActivity.this, TraderdescActivity.class);
			intent.putExtra("desc", descStr);
			startActivityForResult(intent, TraderdescActivity.resultCode);
			break;
		}
		case R.id.tv_provice: {// 省
			getData(0,pid);
			break;
		}
		case R.id.tv_city: {// 市
			
			// Cities are loaded by province ID, so a province must be chosen first; the same rule
			// ties districts to the city below.
			if (TextUtils.isEmpty(tvProvinceStrId)) {
				showShortToast("请先选择省份");
				break;
			}
			
			getData(1,tvProvinceStrId);
			break;
		}
		case R.id.tv_area: {// 区
			
			if (TextUtils.isEmpty(tvCityStrId)) {
				showShortToast("请先选择城市");
				break;
			}
			
			getData(2,tvCityStrId);
			break;
		}
		case R.id.tv_card:{ // 证件类型
			// The document type list is fixed locally, so no list of CityInfo is passed; case 4 in
			// the dialog reads only the item text.
			String[] cardType = {"身份证号","证件号"};
			dialogCityInfoChoice(4,cardType,null);
		
			break;
		}
		case R.id.iv_yingyezhizhao: // 营业执照
		{
			// mark tells getPhotoUrl which slot the picked image fills: 3 for the business
			// licence, 4 for the shop front.
			mark = 3;
			mUploadImgDialog = new UploadPhotoDialog(this,"logo");
			mUploadImgDialog.setDialogClick(this);
			mUploadImgDialog.show();
			break;
		}
		case R.id.iv_face_book: // 门店外景
		{
			mark = 4;
			mUploadImgDialog = new UploadPhotoDialog(this,"cover");
			mUploadImgDialog.setDialogClick(this);
			mUploadImgDialog.show();
			break;
		}
		case R.id.btn_submit: { // 完成按钮，提交信息
			
			// All values are read first, then checked in a fixed order. The first empty one shows
			// a toast and breaks out of the switch before any request is built.
			shanghuNameStr = getEditTextValue(shanghuName);
			et_company_nameStr = getEditTextValue(et_company_name);
			et_contact_nameStr = getEditTextValue(et_contact_name);
			et_cardStr = getEditTextValue(et_card);
			etAddressStr = etAddress.getText().toString();
			etPhoneStr = getEditTextValue(etPhone);
			etXiangMuDescStr = etXiangMuDesc.getText().toString();
			
			if(TextUtils.isEmpty(shanghuNameStr)){
				showShortToast("请填写商家名称");
				break;
			}
			
			if(TextUtils.isEmpty(et_cardStr)){
				showShortToast("请输入证件号或身份证号");
				break;
			}
			
			if(TextUtils.isEmpty(et_company_nameStr)){
				showShortToast("请输入公司全称");
				break;
			}
			
			if(TextUtils.isEmpty(et_contact_nameStr)){
				showShortToast("请输入联系人");
				break;
			}
			if(TextUtils.isEmpty(tvBusinessTypeStrId)){
				showShortToast("请选择商户类型");
				break;
			}
			if (TextUtils.isEmpty(etXiangMuDescStr)) {
				showShortToast("请选择商户描述");
				break;
			}
			if (TextUtils.isEmpty(etAddressStr)) {
				showShortToast("请填写详细地址");
				break;
			}
			// Only a located or picked Locations with a longitude passes this check.
			if (location == null || location.getLon() == null) {
				showShortToast("请选择商铺地址");
				break;
			}
			if (TextUtils.isEmpty(etPhoneStr)) {
				showShortToast("请填写电话");
				break;
			}
			if (TextUtils.isEmpty(mPicQian)) {
				showShortToast("请点击上传身份证正面照");
				break;
			}
			if (TextUtils.isEmpty(mPicFan)) {
				showShortToast("请点击上传身份证反面照");
				break;
			}
			if (TextUtils.isEmpty(mPicTrade)) {
				showShortToast("请点击上传营业执照");
				break;
			}
			
			if (TextUtils.isEmpty(tvProvinceStrId)) {
				
				showShortToast("请选择省份");
				break;
			}
			
			if (TextUtils.isEmpty(tvCityStrId)) {
				showShortToast("请选择城市");
				break;
			}
			
			if (TextUtils.isEmpty(tvAreaStrId)) {
				showShortToast("请选择区");
				break;
			}
			
			// The waiting dialog is dismissed in both the failure and the success callback.
			showWaitingDialog();
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			// Authenticates with the current user's user name, sent under the key "email", and the
			// stored password.
			requestParams.addBodyParameter("email", User
					.getCurrentUser().getUser_name());
			requestParams.addBodyParameter("pwd", User
					.getCurrentUser().getPwd());
			requestParams.addBodyParameter("act", "apply_mer");
			requestParams.addBodyParameter("merchant_name",shanghuNameStr );
			requestParams.addBodyParameter("trader_desc",etXiangMuDescStr );
			requestParams.addBodyParameter("location_p",tvProvinceStrId );
			requestParams.addBodyParameter("location_c", tvCityStrId);
			requestParams.addBodyParameter("location_a", tvAreaStrId);
			requestParams.addBodyParameter("category", tvBusinessTypeStrId);
			requestParams.addBodyParameter("company_name", et_company_nameStr);
			requestParams.addBodyParameter("contact_name", et_contact_nameStr);
			requestParams.addBodyParameter("ID_CardType", ID_CardType);
			requestParams.addBodyParameter("et_card", et_cardStr);
			// Longitude and latitude are sent as text built by string concatenation.
			requestParams.addBodyParameter("longitude", ""+location.getLon());
			requestParams.addBodyParameter("latitude", ""+location.getLat());
			requestParams.addBodyParameter("address", etAddressStr);
			requestParams.addBodyParameter("mobile", etPhoneStr);
			requestParams.addBodyParameter("idcard_a", new File(mPicQian));
			requestParams.addBodyParameter("idcard_b", new File(mPicFan));
			requestParams.addBodyParameter("certificate", new File(mPicTrade));
			// The facade photo is optional, so the part is added only when a path was picked.
			if(!mFaceBook.equals("")) {
				requestParams.addBodyParameter("facebook", new File(mFaceBook));
			}
			httpUtils.send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL, requestParams, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					dismissDialog();
					showShortToast("网络异常，提交失败"+msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dismissDialog();
					// A response that cannot be parsed into a JSON object leaves the form open
					// with no message.
					JSONObject object = JsonUtils.jsonObject(responseInfo.result);
					if (object != null) {
						String status = JsonUtils.stringObject(object,
								Result.RESPONCODE.getValue());
						// Status "1" means the application was accepted: the USER type value is
						// posted on the default EventBus, a toast is shown, and the activity
						// closes. Any other status shows the server's info text.
						if (status != null && status.equals("1")) {
							EventBus.getDefault().post(Type.USER.getValue());
							showShortToast("提交成功，请等待审核");
							finish();
						} else {
							String mMsg = JsonUtils.stringObject(object,
									Result.INFO.getValue());
							showShortToast(mMsg);
						}
					}
					
				}
			});
			break;
		}
		case R.id.iv_auth_name_idcard_qian: { // 上传身份证正面照
			// Marks 1 and 2 route the picked image to the ID front and back previews.
			mark =1;
			mUploadImgDialog = new UploadPhotoDialog(this,"logo");
			mUploadImgDialog.setDialogClick(this);
			mUploadImgDialog.show();
			break;
		}
		case R.id.iv_auth_name_idcard_fan: { // 上传身份证反面照
			mark =2;
			mUploadImgDialog = new UploadPhotoDialog(this,"logo");
			mUploadImgDialog.setDialogClick(this);
			mUploadImgDialog.show();
			break;
		}
			
		}
	}
	
	
	private void getData(int cityInfoPosition, String pid) {
		// Forwards unchanged; cityInfoPosition becomes the dialog position that decides which
		// widget and ID field the choice updates.
		getCityInfoList(cityInfoPosition, pid);
	}

	private void getCityInfoList(final int position, String pid) {
		showWaitingDialog();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		
		// Position 3 asks for merchant categories without a parent. Positions 0 to 2 ask for areas
		// under pid, for example pid "1" for the province list.
		if (position == 3) {
			requestParams.addBodyParameter("act",
					"get_merchant_category");
		}else{
			requestParams.addBodyParameter("act",
					"get_area");
			requestParams.addBodyParameter("pid",
					pid);
		}
		
		httpUtils.send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissDialog();
				showShortToast("网络异常，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissDialog();
				// A result that cannot be parsed, or parses to null, shows a failure toast instead
				// of a dialog.
				CityInfoResult cityInfoResult = JsonUtil.getObjectFromString(responseInfo.result, CityInfoResult.class);
				if (MyConstans.objectNotNull(cityInfoResult)) {
					showDialog(position,cityInfoResult);
				}else {
					showShortToast("获取数据失败");
				}
			}
		});
	}
	
	private void showDialog(int position,CityInfoResult cityInfoResult) {
		final List<CityInfo> cityInfoList = cityInfoResult.getInfo();
		// An empty or null info list shows neither a dialog nor a message.
		if (MyConstans.listNotNull(cityInfoList)) {
			String [] items = new String[cityInfoList.size()];
			final int count = cityInfoList.size();
			for (int i = 0; i < count; i++) {
				// Names are copied in list order, so the dialog's index "which" points to the same
				// CityInfo entry.
				items[i] = cityInfoList.get(i).getName();
			}
			dialogCityInfoChoice(position, items, cityInfoList);
		}
		
	}

	private void dialogCityInfoChoice(final int position,final String[] items,final List<CityInfo> cityInfoList) {
		// The order matches the positions: 0 province, 1 city, 2 district, 3 category, 4 document
		// type.
		final TextView[] cityInfoWidget = {tvProvince,tvCity,tvArea,mBussinessType,tv_card};
		AlertDialog.Builder builder = new AlertDialog.Builder(BecomeTraderActivity.this);
		// Item 0 is only highlighted; nothing is stored until the user taps an item, and each tap
		// stores its choice and closes the dialog.
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cityInfoWidget[position].setText(items[which]);
				switch (position) {
				case 0: {
					final String tvProvinceStrIdNew = cityInfoList.get(which).getId();
					// A different province clears the city and district IDs and resets their
					// labels; picking the same province keeps them. For example, changing from
					// province "5" to "6" empties tvCityStrId, so a district tap then asks for a
					// city first.
					if (!tvProvinceStrId .equals(tvProvinceStrIdNew)) {
						tvProvinceStrId = tvProvinceStrIdNew;
						tvCityStrId = "";
						tvAreaStrId = "";
						
						cityInfoWidget[position+1].setText(defaultHint[position+1]);
						cityInfoWidget[position+2].setText(defaultHint[position+2]);
					}
					break;
				}
				case 1: {
					final String tvCiStrIdNew = cityInfoList.get(which).getId();
					// A new city clears only the district, because the province stays valid.
					if (!tvCityStrId .equals(tvCiStrIdNew)) {
						tvCityStrId= tvCiStrIdNew ;
						tvAreaStrId = "";
						cityInfoWidget[position+1].setText(defaultHint[position+1]);
					}
					pidCity = cityInfoList.get(which).getId();
					break;
				}
				case 2: {
					
					tvAreaStrId= cityInfoList.get(which).getId();
					pidArea = cityInfoList.get(which).getId();
					break;
				}
				case 3:{ // 商户类型
					
					tvBusinessTypeStrId = cityInfoList.get(which).getId();
					break;
				}
				case 4 : // 证件类型
					// Only the exact text 身份证号 maps to "1"; every other item maps to "2".
					if(items[which].equals("身份证号")){
						ID_CardType = "1";
					} else {
						ID_CardType = "2";
					}
					
					break;
				default:
					break;
				}
				
				
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	/**
	 * 1 is the ID front, 2 the ID back and 3 the licence; any other value, including the initial
	 * 0, is treated as the shop front.
	 */
	private int mark;
	@Override
	public void getPhotoUrl(String url) {
		// BitmapFactory.decodeFile returns null when the file cannot be decoded. The path is
		// stored either way, so submit checks only that a path was picked.
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		if (mark == 1) {
			mIvQian.setImageBitmap(bitmap);
			mPicQian = url;
		} else if (mark == 2) {
			mIvFan.setImageBitmap(bitmap);
			mPicFan = url;
		} else if (mark == 3) {
			mIvTrade.setImageBitmap(bitmap);
			mPicTrade = url;
		} else {
			mIvFaceBook.setImageBitmap(bitmap);
			mFaceBook = url;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// Result from the address picker started with request code 256; a returned location
		// replaces the current one and re-enables the address field.
		if (requestCode == 256) {
			if(data != null) {
				if(data.getSerializableExtra("location") != null) {
					location = (Locations) data.getSerializableExtra("location");
					if(location != null) {
						etAddress.setClickable(true);
						etAddress.setEnabled(true);
						etAddress.setText(location.getAddress());
						showShortToast(location.getAddress());
					}
				}
			}
		} else if (requestCode == TraderdescActivity.resultCode) {
			// The edited description replaces the label text, which submit reads as the trader
			// description.
			if (data !=null) {
				String desc = data.getStringExtra("desc");
				etXiangMuDesc.setText(desc);
				
			}
		} else {
			// Any other request code is treated as the camera or gallery result for the current
			// upload dialog.
			mUploadImgDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
}
