/*
 * Hosts three appointment lists in a swipeable pager and keeps three radio groups in step with it.
 * Tapping the first group moves the pager, records the page in `where`, and shows the state group
 * for pages 0 and 1 or the Doctor group for page 2. Swiping comes back through onPageSelected,
 * which checks the matching first-group button. State and Doctor choices become string codes
 * passed to getStateMessage on a fragment reached through that fragment class's static `fragment`
 * field. A back press shows a toast, and only a second press within two seconds closes the screen.
 */
package com.zendefen.doctormanager.three;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.three.fragment.DoctorFragment;
import com.zendefen.doctormanager.three.fragment.LineFragment;
import com.zendefen.doctormanager.three.fragment.TelephoneFragment;
import com.zendefen.doctormanager.two.MyReplyActivity;
import com.zendefen.doctormanager.view.MyViewPager;

public class MakeAppointmentActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	private MyViewPager viewPager;
	private RadioGroup service, state, Doctor;
	private RadioButton state1, state88, state2, state3, state4, state8, state9;
	private ViewPagerAdapter adapter;
	private Fragment[] fragment;
	private TextView titles;
	/**
	 * Page last chosen through the first radio group (0, 1 or 2, in the order of the fragment
	 * array); state buttons use it to pick which fragment gets their code.
	 */
	private int where=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aake_appointment_activity);
		viewPager = (MyViewPager) findViewById(R.id.make_appointment_viewpager);
		service = (RadioGroup) findViewById(R.id.make_appointment_radioGroup1);
		state = (RadioGroup) findViewById(R.id.make_appointment_radioGroup2);
		Doctor = (RadioGroup) findViewById(R.id.make_appointment_radioGroup3);
		state1 = (RadioButton) findViewById(R.id.make_appointment_radio4);
		state88 = (RadioButton) findViewById(R.id.make_appointment_radio88);
		state2 = (RadioButton) findViewById(R.id.make_appointment_radio5);
		state3 = (RadioButton) findViewById(R.id.make_appointment_radio6);
		state4 = (RadioButton) findViewById(R.id.make_appointment_radio7);
		state8 = (RadioButton) findViewById(R.id.make_appointment_radio8);
		state9 = (RadioButton) findViewById(R.id.make_appointment_radio9);
		titles = (TextView) findViewById(R.id.tv_all_title);
		service.setOnCheckedChangeListener(this);
		state.setOnCheckedChangeListener(this);
		Doctor.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
		// Array order is page order, so these indexes must match the setCurrentItem calls and the
		// child order of the first radio group.
		fragment = new Fragment[] { new TelephoneFragment(), new LineFragment(),new DoctorFragment() };
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// A limit of 3 covers every other page of this three-page pager, so no fragment is torn
		// down when the user moves away from it.
		viewPager.setOffscreenPageLimit(3);
		titles.setText(R.string.make_appointment_titles);
		if (MyReplyActivity.instance != null) {
			MyReplyActivity.instance.isfresh = true;
		}
	}

	private class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int arg0) {
			return fragment[arg0];
		}

		@Override
		public int getCount() {
			return fragment.length;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.make_appointment_radioGroup1:
			switch (checkedId) {
			case R.id.make_appointment_radio0:
				// Choosing page 0 unchecks the five state buttons, sends code "0" to
				// TelephoneFragment and then moves the pager; state8 and state9 keep their checks.
				state1.setChecked(false);
				state88.setChecked(false);
				state2.setChecked(false);
				state3.setChecked(false);
				state4.setChecked(false);
				TelephoneFragment.fragment.getStateMessage("0");
				viewPager.setCurrentItem(0);
				where=0;
				Doctor.setVisibility(View.GONE);
				state.setVisibility(View.VISIBLE);
				break;
			case R.id.make_appointment_radio1:
				state1.setChecked(false);
				state88.setChecked(false);
				state2.setChecked(false);
				state3.setChecked(false);
				state4.setChecked(false);
				LineFragment.fragment.getStateMessage("0");
				viewPager.setCurrentItem(1);
				where=1;
				Doctor.setVisibility(View.GONE);
				state.setVisibility(View.VISIBLE);
				break;
			// Choosing page 2 checks state8 and sends DoctorFragment code "1", the same code the
			// radio8 case below sends.
			case R.id.make_appointment_radio2:
				state8.setChecked(true);
				DoctorFragment.fragment.getStateMessage("1");
				viewPager.setCurrentItem(2);
				where=2;
				Doctor.setVisibility(View.VISIBLE);
				state.setVisibility(View.GONE);
			}

			break;
		case R.id.make_appointment_radioGroup2:
			switch (checkedId) {
			case R.id.make_appointment_radio4:
				// State codes are radio4 "1", radio88 "2", radio5 "3", radio6 "4" and radio7 "7";
				// each goes to TelephoneFragment when where is 0 or LineFragment when 1, and with
				// where at 2 the choice sends nothing.
				if(where==0){
					TelephoneFragment.fragment.getStateMessage("1");
				}else if(where==1){
					LineFragment.fragment.getStateMessage("1");
				}
				
				break;
			case R.id.make_appointment_radio88:
				
				if(where==0){
					TelephoneFragment.fragment.getStateMessage("2");
				}else if(where==1){
					LineFragment.fragment.getStateMessage("2");
				}
				break;
			case R.id.make_appointment_radio5:
				if(where==0){
					TelephoneFragment.fragment.getStateMessage("3");
				}else if(where==1){
					LineFragment.fragment.getStateMessage("3");
				}
				
				break;
			case R.id.make_appointment_radio6:
				if(where==0){
					TelephoneFragment.fragment.getStateMessage("4");
				}else if(where==1){
					LineFragment.fragment.getStateMessage("4");
				}
				break;
			case R.id.make_appointment_radio7:
				if(where==0){
					TelephoneFragment.fragment.getStateMessage("7");
				}else if(where==1){
					LineFragment.fragment.getStateMessage("7");
				}
				break;
			}
			break;
		case R.id.make_appointment_radioGroup3:
			
			break;
		}
		// Runs after the group switch for every group, matching on checkedId alone: radio8 sends
		// "1" and radio9 sends "2" to DoctorFragment.
		switch (checkedId) {
		case R.id.make_appointment_radio8:
			DoctorFragment.fragment.getStateMessage("1");
			break;
		case R.id.make_appointment_radio9:
			DoctorFragment.fragment.getStateMessage("2");
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Checking the first group's child at the page index assumes its children are radio buttons in
	 * page order; if that button was not yet checked, onCheckedChanged runs and updates `where`
	 * and the fragment code.
	 */
	@Override
	public void onPageSelected(int arg0) {
		((RadioButton) service.getChildAt(arg0)).setChecked(true);
		// Visibility is set here as well, so it still matches the page when the button was already
		// checked and no change event fires.
		switch (arg0) {
		case 0:
			Doctor.setVisibility(View.GONE);
			state.setVisibility(View.VISIBLE);
			break;
		case 1:
			Doctor.setVisibility(View.GONE);
			state.setVisibility(View.VISIBLE);
			break;
		case 2:
			Doctor.setVisibility(View.VISIBLE);
			state.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyReplyActivity.instance != null) {
			if (MyReplyActivity.instance.voiceWindow.isShowing()) {
				MyReplyActivity.instance.voiceWindow.dismiss();
			}
		}
	}
	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Example: a press at time T shows the toast and stores T; a second press at T+1500
			// finishes, while one at T+2500 shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000

			{
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();

				exitTime = System.currentTimeMillis();

			} else {
				finish();

			}

			// Consuming the key stops the default back handling, so the screen closes only through
			// finish above.
			return true;

		}

		return super.onKeyDown(keyCode, event);

	}
}
