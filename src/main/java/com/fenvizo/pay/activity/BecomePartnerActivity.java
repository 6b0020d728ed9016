/*
 * Partner application screen. Tapping a level row sets mParterlevel to "1" through "4", marks that
 * row's image and shows only the region pickers that level needs. Each picker asks the server for
 * the areas under a parent id and offers them in a single-choice dialog; a choice stores the area
 * id, and changing a parent clears its children. sure() checks that the deepest region the level
 * needs has been chosen, resets the deeper ones and posts a BecomePartnerOpearation with this
 * activity as receiver; didSucceed then posts to EventBus and closes. The header shows the current
 * user's phone, partner and member level, merchant status and referrer.
 */
package com.fenvizo.pay.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.BecomePartnerOpearation;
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

import java.util.List;

import model.CityInfo;
import model.CityInfoResult;
import model.User;

/**
 * 成为合伙人
 * Partner screen: the user picks a level ("1" national to "4" county) and the regions it
 * needs, then submits.
 */
public class BecomePartnerActivity extends BaseActivity {

	@ViewInject(R.id.img_choose_partner_country)
	private ImageView mIvCountry;
	@ViewInject(R.id.img_choose_partner_province)
	private ImageView mIvProvince;
	@ViewInject(R.id.img_choose_partner_city)
	private ImageView mIvCity;
	@ViewInject(R.id.img_choose_partner_county)
	private ImageView mIvCounty;
	@ViewInject(R.id.tv_partner_phone)
	private TextView mTvPhone;
	@ViewInject(R.id.tv_partner_panter)
	private TextView mTvPanter;
	@ViewInject(R.id.tv_partner_tuijian)
	private TextView mTvTuijian;
	/**
	 * Empty until a level row is tapped; sure() refuses to submit while it is empty.
	 */
	private String mParterlevel = "";
	private Dialog mDialogGold;
	@ViewInject(R.id.tv_choose_provice)
	private TextView tvProvince;
	@ViewInject(R.id.tv_choose_city)
	private TextView tvCity;
	@ViewInject(R.id.tv_choose_area)
	private TextView tvArea;
	/**
	 * Ids of the chosen province, city and area; "" means not chosen. They are sent as they stand
	 * in sure().
	 */
	private String tvProvinceStrId = "";
	private String tvCityStrId = "";
	private String tvAreaStrId = "";
	/**
	 * Placeholder texts indexed by picker position: 0 province, 1 city, 2 area, the same order as
	 * cityInfoWidget.
	 */
	public String[] defaultHint = { "--选择省--", "--选择市--", "--选择区--" };
	/**
	 * Parent id sent when fetching the province list.
	 */
	String pid = "1";
	String pidCity = "";
	String pidArea = "";
	@ViewInject(R.id.llyt_city_choose)
	private LinearLayout tvCityChoose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.become_partner);
		// Must follow setContentView so the @ViewInject fields and @OnClick handlers bind before
		// initBaseView and setUserInfo use them.
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText("成为合伙人");
		setUserInfo(User.getCurrentUser());

	}

	/**
	 * 设置用户信息
	 * 
	 * @param user
	 */
	private void setUserInfo(User user) {
		mTvPhone.setText("手机号码:" + user.getMobile());
		// 会员等级
		String level = null;
		// Gold's value maps to 金钻 and VIP's value to VIP; any other value, or null, maps to 普通.
		if (user.getLevel() != null) {
			if (user.getLevel().equals(Type.Gold.getValue())) {
				level = "金钻";
			} else if (user.getLevel().equals(Type.VIP.getValue())) {
				level = "VIP";
			} else {
				level = "普通";
			}
		} else {
			level = "普通";
		}
		// 合伙人等级
		String partnerLevel = null;
		// Codes "1" to "4" map to national, provincial, city and county. Anything else, or null,
		// gives 非.
		if (user.getParterlevel() != null) {
			if (user.getParterlevel().equals("1")) {
				partnerLevel = "全国";
			} else if (user.getParterlevel().equals("2")) {
				partnerLevel = "省级";
			} else if (user.getParterlevel().equals("3")) {
				partnerLevel = "市级";
			} else if (user.getParterlevel().equals("4")) {
				partnerLevel = "县级";
			} else {
				partnerLevel = "非";
			}
		} else {
			partnerLevel = "非";
		}
		String address = "";
		if (user.getHz() != null && !user.getHz().equals("")) {
			address = "(" + user.getHz() + ")";
		}
		// Example: partner level "2" with hz "X" gives "省级(X)合伙人". The line is then joined with
		// the member level and merchant status using "|".
		partnerLevel = partnerLevel + address + "合伙人";
		String isShop = null;
		if (user.getIs_merchant() != null && user.getIs_merchant().equals("1")) {
			isShop = "商户会员";
		} else {
			isShop = "非商户会员";
		}
		mTvPanter.setText(partnerLevel + "|" + level + "会员" + "|" + isShop);
		// 推荐人
		mTvTuijian.setText("我的推荐人:" + user.getPid());
	}

	/**
	 * 查看协议
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_partner_protocal)
	public void protocal(View v) {
		Intent help = new Intent(this,WebViewActivity.class);
		// Opens the partner agreement page in WebViewActivity under a path appended to
		// BaseOperation.URL.
		help.putExtra("URL", BaseOperation.URL+"/wap/index.php?ctl=gethelp&type=4");
		help.putExtra("Title", "合伙人合作协议");
		startActivity(help);
				
	}

	/**
	 * 成为商户
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_bt_become_partner)
	public void vip(View v) {
		// Opens BecomeTraderActivity only if intentGoldActivity's checks pass.
		intentGoldActivity(BecomeTraderActivity.class, "shop");
	}

	/**
	 * 成为VIP
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_cancel_partner)
	public void becomeVip(View v) {
		Intent intent = new Intent(this, BecomeVipActivity.class);
		startActivity(intent);
		finish();

	}

	/*
	 * 判断是否满足条件跳转至当前是否为商户
	 */
	private void intentGoldActivity(Class<?> myclass, String type) {

		// Users whose level is not Gold always get the notice dialog. For Gold users with type
		// "shop", is_merchant "1" (already a merchant) or "2" (under review) also gives the
		// dialog. Any other case, including a null is_merchant, starts the target screen and
		// finishes this one.
		if (User.getCurrentUser().getLevel() != null
				&& User.getCurrentUser().getLevel()
						.equals(Type.Gold.getValue())) {
			// 已是商户
			if (type.equals("shop")
					&& User.getCurrentUser().getIs_merchant() != null
					&& User.getCurrentUser().getIs_merchant()
							.equals("1")) {
				showToastGoldDialog(type);

			} else if (type.equals("shop")
					&& User.getCurrentUser().getIs_merchant() != null
					&& User.getCurrentUser().getIs_merchant().equals("2")) {
				// 商户审核中
				showToastGoldDialog(type);
			} else {
				Intent intent = new Intent(BecomePartnerActivity.this,
						myclass);
				startActivity(intent);
				finish();
			}
		} else {
			showToastGoldDialog(type);
		}
	}

	/*
	 * 请成为商户提示弹框
	 */
	private void showToastGoldDialog(String type) {
		// A new dialog is created on each call. For type "shop" the text is chosen from
		// is_merchant: "1" gives the already-merchant text, "2" the under-review text, and
		// anything else the become-merchant text. For other types the layout's own text stays.
		mDialogGold = new Dialog(BecomePartnerActivity.this,
				R.style.dialog_toast);
		mDialogGold.setContentView(R.layout.auth_shop_dialog);
		mDialogGold.show();
		TextView mAuthShop = (TextView) mDialogGold
				.findViewById(R.id.tv_auth_shop);
		TextView mAuthShopContent = (TextView) mDialogGold
				.findViewById(R.id.tv_auth_shop_content);

		if (type.equals("shop")) {

			if (User.getCurrentUser().getIs_merchant() != null
					&& User.getCurrentUser().getIs_merchant()
							.equals("1")) {
				mAuthShopContent.setText(R.string.isshop_gold_toast);
			} else if (User.getCurrentUser().getIs_merchant() != null
					&& User.getCurrentUser().getIs_merchant().equals("2")) {
				mAuthShopContent.setText("商户正在审核中");
			} else {
				mAuthShopContent.setText(R.string.shop_gold_toast);
			}
		}

		// The dialog closes only through this button, plus whatever closing the dialog_toast style
		// allows.
		mAuthShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogGold.dismiss();
			}
		});
	}

	/**
	 * Level 1 needs no region, so the whole picker block is hidden. Each level handler marks only
	 * its own image as on.
	 */
	@OnClick(R.id.llyt_partner_country)
	public void country(View v) {
		mParterlevel = "1";
		mIvCountry.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvProvince.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvCity.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvCounty.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		tvCityChoose.setVisibility(View.GONE);
	}

	/**
	 * Level 2 needs only a province, so the city and area pickers are hidden.
	 */
	@OnClick(R.id.llyt_partner_province)
	public void province(View v) {
		mParterlevel = "2";
		mIvCountry.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvProvince.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvCity.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvCounty.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		tvCityChoose.setVisibility(View.VISIBLE);
		tvProvince.setVisibility(View.VISIBLE);
		tvCity.setVisibility(View.GONE);
		tvArea.setVisibility(View.GONE);
	}

	/**
	 * Level 3 shows the province and city pickers.
	 */
	@OnClick(R.id.llyt_city_city)
	public void city(View v) {
		mParterlevel = "3";
		mIvCountry.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvProvince.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvCity.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvCounty.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		tvCityChoose.setVisibility(View.VISIBLE);
		tvProvince.setVisibility(View.VISIBLE);
		tvCity.setVisibility(View.VISIBLE);
		tvArea.setVisibility(View.GONE);
	}

	/**
	 * Level 4 shows all three pickers.
	 */
	@OnClick(R.id.llyt_partner_county)
	public void county(View v) {
		mParterlevel = "4";
		mIvCountry.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvProvince.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvCity.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvCounty.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		tvCityChoose.setVisibility(View.VISIBLE);
		tvProvince.setVisibility(View.VISIBLE);
		tvCity.setVisibility(View.VISIBLE);
		tvArea.setVisibility(View.VISIBLE);
	}

	/**
	 * Position 0 tells the callback to fill the province picker.
	 */
	@OnClick(R.id.llyt_choose_province)
	public void chooseProvince(View v) {
		// 获取省
		getCityInfoList(0, pid);

	}

	/**
	 * Cities are requested by the chosen province's id, so a province must be picked first.
	 */
	@OnClick(R.id.llyt_choose_city)
	public void chooseCity(View v) {
		// 获取市
		if (TextUtils.isEmpty(tvProvinceStrId)) {
			showShortToast("请先选择省份");
			return;
		}
		getCityInfoList(1, tvProvinceStrId);
	}

	/**
	 * Areas are requested by the chosen city's id.
	 */
	@OnClick(R.id.llyt_choose_area)
	public void chooseArea(View v) {
		// 获取区
		if (TextUtils.isEmpty(tvCityStrId)) {
			showShortToast("请先选择城市");
			return;
		}
		getCityInfoList(2, tvCityStrId);
	}

	/**
	 * 确定
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_sure)
	public void sure(View v) {
		// For the chosen level, ids deeper than it are cleared before sending. For example, level
		// "3" with province P, city C and a previous area A sends ("3", P, C, ""). Only the
		// deepest required id is checked, because a child can only be picked after its parent and
		// changing a parent clears its children, so a set child implies its parents are set.
		if (mParterlevel.equals("")) {
			showShortToast("请选择合伙人等级");
		} else {
			// 提交成为合伙人申请
			if (mParterlevel.equals("1")) {
				tvProvince.setText(defaultHint[0]);
				tvCity.setText(defaultHint[1]);
				tvArea.setText(defaultHint[2]);
				tvProvinceStrId = "";
				tvCityStrId = "";
				tvAreaStrId = "";
			}
			if (mParterlevel.equals("2")) {
				if (TextUtils.isEmpty(tvProvinceStrId)) {
					showShortToast("请先选择省份");
					return;
				}
				tvCity.setText(defaultHint[1]);
				tvArea.setText(defaultHint[2]);
				tvCityStrId = "";
				tvAreaStrId = "";

			}
			if (mParterlevel.equals("3")) {
				// 获取市
				if (TextUtils.isEmpty(tvCityStrId)) {
					showShortToast("请先选择市");
					return;
				}
				tvArea.setText(defaultHint[2]);
				tvAreaStrId = "";
			}
			if (mParterlevel.equals("4")) {
				// 获取区
				if (TextUtils.isEmpty(tvAreaStrId)) {
					showShortToast("请先选择县区");
					return;
				}
			}
			// The result comes back to this activity through didSucceed or the inherited didFail
			// methods, which dismiss this indicator.
			showWaitingDialog();
			BecomePartnerOpearation operation = new BecomePartnerOpearation(
					mParterlevel, tvProvinceStrId, tvCityStrId, tvAreaStrId);
			operation.startPostRequest(this);
		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Only a partner request's success is handled. Type.USER's value is posted to the default
		// EventBus before the screen closes.
		if (operation.getClass().equals(BecomePartnerOpearation.class)) {
			EventBus.getDefault().post(Type.USER.getValue());
			showShortToast("提交成功");
			finish();
		}
	}

	/**
	 * 获取城市列表
	 * 
	 * @param position
	 * @param pid
	 *            void
	 */
	private void getCityInfoList(final int position, String pid) {
		// Posts act=get_area and the parent id to ROOT_URL, then parses the reply with JsonUtil
		// into CityInfoResult. position is passed through unchanged so the dialog fills the right
		// picker. Both a network failure and an unparsable reply close the waiting indicator and
		// show a toast.
		showWaitingDialog();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("act", "get_area");
		requestParams.addBodyParameter("pid", pid);
		httpUtils.send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissDialog();
						showShortToast("网络异常，请稍后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDialog();
						CityInfoResult cityInfoResult = JsonUtil
								.getObjectFromString(responseInfo.result,
										CityInfoResult.class);
						if (MyConstans.objectNotNull(cityInfoResult)) {
							showDialog(position, cityInfoResult);
						} else {
							showShortToast("获取数据失败");
						}
					}

				});
	}

	/**
	 * 显示城市列表
	 * 
	 * @param position
	 * @param cityInfoResult
	 *            void
	 */
	private void showDialog(int position, CityInfoResult cityInfoResult) {
		List<CityInfo> cityInfoList = cityInfoResult.getInfo();
		// When the list fails listNotNull, no dialog and no message are shown.
		if (MyConstans.listNotNull(cityInfoList)) {
			String[] items = new String[cityInfoList.size()];
			int count = cityInfoList.size();
			for (int i = 0; i < count; i++) {
				items[i] = cityInfoList.get(i).getName();
			}
			dialogCityInfoChoice(position, items, cityInfoList);
		}
	}

	private void dialogCityInfoChoice(final int position,
			final String[] items, final List<CityInfo> cityInfoList) {
		// position selects the widget: 0 province, 1 city, 2 area.
		final TextView[] cityInfoWidget = { tvProvince, tvCity, tvArea };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item 0 starts highlighted but is applied only when tapped.
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cityInfoWidget[position].setText(items[which]);// 所选省市在哪个位置，就设置哪个widget的值
						switch (position) {
						case 0:
							String tvProvinceStrIdNew = cityInfoList.get(which)
									.getId();
							// Choosing the same province again keeps the city and area. Example:
							// province A is chosen, then B; both child ids become "" and their
							// texts return to the hints.
							if (!tvProvinceStrId.equals(tvProvinceStrIdNew)) {
								// 若所选重复，不清空
								tvProvinceStrId = tvProvinceStrIdNew;
								// 选择省份改变时，重置city和area数据
								tvCityStrId = "";
								tvAreaStrId = "";
								// With position 0, these offsets reach the city (1) and area (2)
								// widgets.
								cityInfoWidget[position + 1]
										.setText(defaultHint[position + 1]);
								cityInfoWidget[position + 2]
										.setText(defaultHint[position + 2]);
							}
							break;

						case 1:
							String tvCiStrIdNew = cityInfoList.get(which).getId();
							if (!tvCityStrId.equals(tvCiStrIdNew)) {
								tvCityStrId = tvCiStrIdNew;
								// 选择市时，重置area数据
								tvAreaStrId = "";
								cityInfoWidget[position + 1]
										.setText(defaultHint[position + 1]);
							}
							// pidCity is set on every city tap, even when the id has not changed.
							pidCity = cityInfoList.get(which).getId();
							break;

						case 2:
							// The area has no children, so nothing is reset.
							tvAreaStrId = cityInfoList.get(which).getId();
							pidArea = cityInfoList.get(which).getId();
							break;
						default:
							break;
						}

						// The dialog closes after any tap, so each tap is one final choice.
						dialog.dismiss();
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}
}
