/*
 * Contact screen: inflates a layout of seven chat rows and eleven phone rows, gives all of them
 * one shared click listener, and launches an external chat app or the dialer. onCreateView passes
 * the inflated view to the base class's initView, which first looks up the rows and then attaches
 * the listener. Tapping a chat row opens a chat link for an account picked at random from QQs.
 * Tapping a phone row reads the number from the row's second child view and opens the dialer with
 * it.
 */
package com.pridalin.mall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalin.mall.R;

public class CustomerFragment extends SPBaseFragment{

	/**
	 * The seven chat rows and eleven phone rows are all looked up in initViews and all given the
	 * same listener in bindListeners.
	 */
	private LinearLayout qqLayout1;
	private LinearLayout qqLayout2;
	private LinearLayout qqLayout3;
	private LinearLayout qqLayout4;
	private LinearLayout qqLayout5;
	private LinearLayout qqLayout6;
	private LinearLayout qqLayout7;

	private LinearLayout callLayout1;
	private LinearLayout callLayout2;
	private LinearLayout callLayout3;
	private LinearLayout callLayout4;
	private LinearLayout callLayout5;
	private LinearLayout callLayout6;
	private LinearLayout callLayout7;
	private LinearLayout callLayout8;
	private LinearLayout callLayout9;
	private LinearLayout callLayout10;
	private LinearLayout callLayout11;

	/**
	 * Seven accounts and eleven numbers; the random pick in openQq indexes into the accounts.
	 */
	private String QQs[] = { "10000001", "10000002", "10000003",
			"10000004", "10000005", "10000006","10000007" };

	private String[] phoneNum = { "000-5550101", "000-5550102",
			"000-5550103", "000-5550104", "000-5550105",
			"000-5550106", "000-5550107", "000-5550108", "000-5550108",
			"000-5550109", "000-5550110" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_custmer, container,
				false);
		// This must run after inflation, because the lookups in initViews search this view.
		initView(view);
		return view;
	}
	
	/**
	 * One listener serves every row and switches on the tapped view's id; an id it doesn't list
	 * falls to the default case and nothing happens.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.qq1:
				// The index passed here is one ahead of the row number, and row seven wraps to
				// index 0.
				openQq(QQs[1]);
				break;
			case R.id.qq2:
				openQq(QQs[2]);
				break;
			case R.id.qq3:
				openQq(QQs[3]);
				break;
			case R.id.qq4:
				openQq(QQs[4]);
				break;
			case R.id.qq5:
				openQq(QQs[5]);
				break;
			case R.id.qq6:
				openQq(QQs[6]);
				break;
			case R.id.qq7:
				openQq(QQs[0]);
				break;
			case R.id.call1:
			case R.id.call2:
			case R.id.call3:
			case R.id.call4:
			case R.id.call5:
			case R.id.call6:
			case R.id.call7:
			case R.id.call8:
			case R.id.call9:
			case R.id.call10:
			case R.id.call11:
				// Each phone row must be a ViewGroup whose child at index 1 is the TextView
				// showing the number. With any other layout the cast fails, or getChildAt returns
				// null and the next line throws.
				ViewGroup parent = (ViewGroup) v;
				TextView phoneText = (TextView) parent.getChildAt(1);
				// Surrounding whitespace is trimmed so it doesn't end up inside the tel: URI.
				String phone = phoneText.getText().toString().trim();
				dialPhone(phone);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Every id must exist in fragment_custmer. A missing one leaves its field null, and
	 * bindListeners then throws when it attaches the listener.
	 */
	@Override
	public void initViews(View view) {
		qqLayout1 = (LinearLayout) view.findViewById(R.id.qq1);
		qqLayout2 = (LinearLayout) view.findViewById(R.id.qq2);
		qqLayout3 = (LinearLayout) view.findViewById(R.id.qq3);
		qqLayout4 = (LinearLayout) view.findViewById(R.id.qq4);
		qqLayout5 = (LinearLayout) view.findViewById(R.id.qq5);
		qqLayout6 = (LinearLayout) view.findViewById(R.id.qq6);
		qqLayout7 = (LinearLayout) view.findViewById(R.id.qq7);

		callLayout1 = (LinearLayout) view.findViewById(R.id.call1);
		callLayout2 = (LinearLayout) view.findViewById(R.id.call2);
		callLayout3 = (LinearLayout) view.findViewById(R.id.call3);
		callLayout4 = (LinearLayout) view.findViewById(R.id.call4);
		callLayout5 = (LinearLayout) view.findViewById(R.id.call5);
		callLayout6 = (LinearLayout) view.findViewById(R.id.call6);
		callLayout7 = (LinearLayout) view.findViewById(R.id.call7);
		callLayout8 = (LinearLayout) view.findViewById(R.id.call8);
		callLayout9 = (LinearLayout) view.findViewById(R.id.call9);
		callLayout10 = (LinearLayout) view.findViewById(R.id.call10);
		callLayout11 = (LinearLayout) view.findViewById(R.id.call11);
	}

	@Override
	public void bindListeners() {
		qqLayout1.setOnClickListener(clickListener);
		qqLayout2.setOnClickListener(clickListener);
		qqLayout3.setOnClickListener(clickListener);
		qqLayout4.setOnClickListener(clickListener);
		qqLayout5.setOnClickListener(clickListener);
		qqLayout6.setOnClickListener(clickListener);
		qqLayout7.setOnClickListener(clickListener);
		callLayout1.setOnClickListener(clickListener);
		callLayout2.setOnClickListener(clickListener);
		callLayout3.setOnClickListener(clickListener);
		callLayout4.setOnClickListener(clickListener);
		callLayout5.setOnClickListener(clickListener);
		callLayout6.setOnClickListener(clickListener);
		callLayout7.setOnClickListener(clickListener);
		callLayout8.setOnClickListener(clickListener);
		callLayout9.setOnClickListener(clickListener);
		callLayout10.setOnClickListener(clickListener);
		callLayout11.setOnClickListener(clickListener);
	}

	/**
	 * There is nothing to load for this screen.
	 */
	@Override
	public void initData() {
	}

	// The passed account is ignored; a random one is picked instead.
	private void openQq(String qq) {
		try {
			// Math.random() is in [0,1), so the truncated product is 0 to 999. For example, 0.4567
			// gives 456, and 456 % 7 = 1, which selects QQs[1]. The index always stays within 0 to
			// 6.
			int index = (int) (Math.random() * 1000) % QQs.length;
			qq = QQs[index];
			final String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq
					+ "&version=1";
			// If no installed app handles the mqqwpa scheme, startActivity throws, and the catch
			// shows the not-installed toast.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			showToast(getString(R.string.no_install_qq));
		}
	}

	// Dials the number shown on the tapped row.
	private void dialPhone(String phone) {
		try {
			Intent dialIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));
			// If there is no dialer or the start fails, the exception is only logged and the user
			// sees nothing.
			dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(dialIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
