/*
 * Login screen that prefills its fields from the application's current login user and offers a
 * drop-down of earlier accounts from the login history cache. The login button checks both fields,
 * calls UserApi.login, and on success stores the user in the application and in the history,
 * broadcasts a login-change action and closes. Opening the history list hides the password row and
 * login button, tracked by userListShown, and choosing an entry fills both fields. Handler code
 * 1001 refreshes the history list and 1002 toggles it.
 */
package com.pridalin.mall.activity.person.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall.utils.LoginUserCache;
import com.pridalin.mall1.activity.MainActivity;

import app.storage.StringUtils;

import callback.FailureCallback;
import callback.SuccessCallback;

import app.user.api.UserApi;

import java.util.List;

public class WHLoginActivity extends SPBaseActivity{

	/**
	 * Intent extra naming the calling page; when it is absent or empty, a successful login opens
	 * MainActivity before closing.
	 */
	public static final String EXTRA_FROM = "from";

	// 主界面控件
	ImageView toggleArrow;
	EditText nameEdit;
	EditText pwdEdit;
	ListView userListView;
	Button loginButton;
	TextView registerLink;
    TextView pwdLabel;
	View rootLayout;
	View nameUnderline;
	View pwdUnderline;
	// 界面状态
    boolean userListShown = false;
	
	SPUser currentUser;
    LoginUserCache userHistory;
	List<SPUser> userList;
	UserListAdapter userAdapter;
	String fromPage;
	
	/**
	 * 1001 redraws the history list after a save, 1002 shows or hides it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:		// 登录历史已更新
					userAdapter.notifyDataSetChanged();
					break;
				case 1002:		// 切换登录历史列表
					toggleUserList();
					break;
				default:
					break;
			}
		}
	};
	/************************************生命周期************************************************/

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.setTitleBar(true,true,getString(R.string.login_title));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
        initTitleBar();

		// nameEdit and pwdEdit are used here, so they must already be bound by setupViews at this
		// point, and the application must return a non-null login user.
		currentUser = SPMobileApplication.getInstance().getLoginUser();
		fromPage = getIntent().getStringExtra(EXTRA_FROM);
        nameEdit.setText(currentUser.getUserName());
        pwdEdit.setText(currentUser.getPassword());
	}
    @Override
    public void setupViews() {
        toggleArrow = (ImageView) findViewById(R.id.login_img);
        nameEdit = (EditText) findViewById(R.id.name_value);
        pwdEdit = (EditText) findViewById(R.id.pwd_value);
        userListView = (ListView) findViewById(R.id.login_lv);
        loginButton = (Button) findViewById(R.id.login_lg);
        pwdLabel = (TextView) findViewById(R.id.pwd_key);
        rootLayout = findViewById(R.id.login_all);
        nameUnderline = findViewById(R.id.login_line_name);
        pwdUnderline = findViewById(R.id.login_line_pwd);
        registerLink = (TextView) findViewById(R.id.login_register);
    }

	@Override
	public void setupData() {
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    public void setupListeners() {
        // The adapter keeps this same list object, so the 1001 refresh shows only changes made to
        // this list.
        userHistory = SPMobileApplication.getInstance().loginUserCache;
        userList = userHistory.getUsers();
        userAdapter = new UserListAdapter(this, userList);
        userListView.setAdapter(userAdapter);
        // request focus
        nameEdit.requestFocus();
        userAdapter.setOnUserSelectListener(new UserListAdapter.OnUserSelectListener() {
            @Override
            public void onUserSelected(int position) {
                // position indexes userList, the same list the adapter draws its rows from.
                SPUser user = userList.get(position);
                if (userListShown) {
                    toggleUserList();
                }
                nameEdit.setText(user.getUserName());
                pwdEdit.setText(user.getPassword());
            }

        });
        // login button
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String name = nameEdit.getText().toString().trim();
                final String password = pwdEdit.getText().toString().trim();
                // The field checks show an inline red error; the trimmed check below also returns,
                // silently, for input that becomes empty after trimming.
                if (StringUtils.isTextEmpty(nameEdit)) {
                    nameEdit.setError(Html.fromHtml("<font color='red'>"+getString(R.string.login_phone_number_null)+"</font>"));
                    return ;
                } else if (StringUtils.isTextEmpty(pwdEdit)) {
                    pwdEdit.setError(Html.fromHtml("<font color='red'>"+getString(R.string.login_password_null)+"</font>"));
                    return ;
                }
                if (name.equals("") || password.equals("")) {
                    return;
                }
                // 登录
                showLoadingDialog();
                UserApi.login(name, password, new SuccessCallback() {
                    @Override
                    public void onSuccess(String message, Object data) {
                        dismissLoadingDialog();
                        // A success reply without data only dismisses the dialog and leaves the
                        // screen open.
                        if (data != null) {
                            SPUser user = (SPUser)data;
                            // The entered name and password are stored on the returned user so a
                            // later pick from history can refill both fields.
                            user.setUserName(name);
                            user.setPassword(password);
                            SPMobileApplication.getInstance().setUser(user);
                            // 存储用户数据到历史记录
                            userHistory.saveUser(user);
                            handler.sendEmptyMessage(1001);
                            // Broadcast action for other screens that watch for login changes.
                            Intent homeIntent = new Intent("com.pridalin.mall.login_change");
                            sendBroadcast(homeIntent);
                            Toast.makeText(WHLoginActivity.this, "登录成功，购物车数据可能没有及时更新，请等候2分钟再购买", Toast.LENGTH_LONG).show();
                            finishWithRedirect();
                        }
                    }
                }, new FailureCallback() {
                    @Override
                    public void onFailure(String message, int errCode) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                });

            }
        });
        // user list
        toggleArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1002);
            }
        });
        // un show user list
        nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name field or the background closes an open history list, with no
                // effect when it is already closed.
                if (userListShown) {
                    toggleUserList();
                }
            }
        });
        // 添加点击事件
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userListShown) {
                    toggleUserList();
                }
            }
        });
        // set on register clicked
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 注册页
                Intent intent = new Intent(WHLoginActivity.this, WHRegisterActivity.class);
                WHLoginActivity.this.startActivity(intent);
            }
        });

        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameUnderline.setBackgroundResource(R.color.light_red);
                    toggleArrow.setVisibility(View.VISIBLE);
                } else {
                    nameUnderline.setBackgroundResource(R.color.black);
                    toggleArrow.setVisibility(View.INVISIBLE);
                }
            }
        });

        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwdUnderline.setBackgroundResource(R.color.light_red);
                } else {
                    pwdUnderline.setBackgroundResource(R.color.black);
                }
            }
        });
    }
	
	private void finishWithRedirect() {
        // With a caller named in the extra, the activity just finishes and returns to it;
        // otherwise MainActivity is started first.
        if (StringUtils.isEmpty(fromPage)) {
            Intent intent = new Intent();
            intent.setClass(WHLoginActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();
	}
	
	private void toggleUserList() {
		// No history means nothing to show, so the flag stays false and the password row stays
		// visible.
		if (userList == null || userList.size() == 0) {
			return ;
		}
		if (!userListShown) {
			userListView.setVisibility(View.VISIBLE);
			((ViewGroup)pwdEdit.getParent()).setVisibility(View.INVISIBLE);
			loginButton.setVisibility(View.INVISIBLE);
			toggleArrow.setImageResource(R.drawable.bd10);
		} else {
			userListView.setVisibility(View.INVISIBLE);
			((ViewGroup)pwdEdit.getParent()).setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			toggleArrow.setImageResource(R.drawable.bd9);
		}
		userListShown = !userListShown;
	}
	
	/******************************************************************/

	static class UserListAdapter extends BaseAdapter {
		private Context context;
		private List<SPUser> users;
		private OnUserSelectListener selectListener;
		interface OnUserSelectListener {
			void onUserSelected(int position);
		}
		public UserListAdapter(Context context, List<SPUser> users) {
			this.context = context;
			this.users = users;
		}
		@Override
		public int getCount() {
			return users == null? 0: users.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.login_user_item, parent, false);
			TextView title = (TextView)convertView.findViewById(R.id.login_user_item_tv);
			title.setText(users.get(position).getUserName());
			// The click is set on the row's TextView, so only taps on the text report a selection.
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectListener != null) {
						selectListener.onUserSelected(position);
					}
				}
			});
			return convertView;
		}
		public void setOnUserSelectListener(OnUserSelectListener listener) {
			this.selectListener = listener;
		}
	}
}
