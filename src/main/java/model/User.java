/*
 * Holds the logged-in user in a static field backed by a serialized file through MyApplication.
 * getCurrentUser loads the file lazily on first use, setCurrentUser writes or deletes it, and
 * logoutCurrentUser clears both. Field names must match the login response keys for parsing to
 * work.
 */
package model;

import com.fenvizo.pay.app.MyApplication;

import java.io.Serializable;

/**
 * 用户信息。字段名与login接口返回的字段一致。
 * 当前登录用户保存在静态字段中，同时写入文件"user"，重启后可恢复。
 */
public class User implements Serializable {

	/**
	 * Changing this makes Java serialization reject users already saved under the old value.
	 */
	private static final long serialVersionUID = 1L;
	private static final String USER_FILE = "user";

	/**
	 * Shared cache of the file; null means not loaded yet or logged out.
	 */
	private static User mCurrentUser = null;

	private String id;
	private String user_name;
	private String pwd;
	private String mobile;
	private String level;// normal/vip/gold
	private String is_merchant;// 0普通 1商户 2审核中
	private String parterlevel;// 1全国 2省 3市 4县区 5申请中
	private String hz;
	private String pid;
	private String sex;// 1男 0女 2公司
	private String identify_status;// 1已认证
	private String identify_name;
	private String identify_number;
	private String user_money;
	private String user_money_format;
	private String cloud_money;
	private String cashback_money;

	/**
	 * 当前登录用户，内存中没有时从文件读取
	 */
	public static User getCurrentUser() {
		// With no application instance nothing is read and null is returned. If the file holds no
		// User, the read is tried again on the next call.
		if (mCurrentUser == null && MyApplication.getInstance() != null) {
			Object object = MyApplication.getInstance().readObject(USER_FILE);
			if (object instanceof User) {
				mCurrentUser = (User) object;
			}
		}
		return mCurrentUser;
	}

	/**
	 * Null has the same effect as logoutCurrentUser. A non-null user is written at once, so
	 * setters called later reach the file only if this is called again.
	 */
	public static void setCurrentUser(User user) {
		mCurrentUser = user;
		if (MyApplication.getInstance() != null) {
			if (user != null) {
				MyApplication.getInstance().saveObject(user, USER_FILE);
			} else {
				MyApplication.getInstance().deleteFile(USER_FILE);
			}
		}
	}

	/**
	 * 退出登录
	 */
	public static void logoutCurrentUser() {
		mCurrentUser = null;
		if (MyApplication.getInstance() != null) {
			MyApplication.getInstance().deleteFile(USER_FILE);
		}
	}

	public String getId() {
		return id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLevel() {
		return level;
	}

	public String getIs_merchant() {
		return is_merchant;
	}

	public String getParterlevel() {
		return parterlevel;
	}

	public String getHz() {
		return hz;
	}

	public String getPid() {
		return pid;
	}

	public String getSex() {
		return sex;
	}

	public String getIdentify_status() {
		return identify_status;
	}

	public void setIdentify_status(String identify_status) {
		this.identify_status = identify_status;
	}

	public String getIdentify_name() {
		return identify_name;
	}

	public String getIdentify_number() {
		return identify_number;
	}

	public String getUser_money() {
		return user_money;
	}

	public String getUser_money_format() {
		return user_money_format;
	}

	public String getCloud_money() {
		return cloud_money;
	}

	public String getCashback_money() {
		return cashback_money;
	}
}
