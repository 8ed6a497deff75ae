/*
 * Tests the withdrawal screen and its link to the income screen. shouYi() logs in and waits for
 * the seeded balance. open() taps the withdraw link, checks that the screen was started for a
 * result, and waits until it shows the expected balance. The first test makes a bank withdrawal,
 * feeds the result back so the income screen refetches, and reads the record list. The second
 * walks through the validation messages in the order the screen checks them and confirms that no
 * withdrawal request reached the server.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TiXianActivityTest extends JobTestBase {

	/** Opens the withdrawal screen from the income screen, as the app does, once both show the balance. */
	private TiXianActivity open(MyShouYiActivity shouYi, String balance) {
		click(shouYi, R.id.tv_my_shouyi_tixian);
		ShadowActivity.IntentForResult forResult = shadowOf(shouYi).getNextStartedActivityForResult();
		assertEquals(TiXianActivity.class.getName(), forResult.intent.getComponent().getClassName());
		// The income screen must start the withdrawal with request code 0.
		assertEquals(0, forResult.requestCode);
		TiXianActivity tiXian = Robolectric.buildActivity(TiXianActivity.class, forResult.intent).setup().get();
		waitFor(() -> text(tiXian, R.id.tv_tixian_money).equals(balance));
		return tiXian;
	}

	private MyShouYiActivity shouYi() {
		login(USERNAME, PASSWORD);
		MyShouYiActivity shouYi = Robolectric.buildActivity(MyShouYiActivity.class).setup().get();
		waitFor(() -> text(shouYi, R.id.tv_my_shouyi_money).equals("￥1000.0"));
		return shouYi;
	}

	@Test
	public void bankWithdrawalLowersBalanceAndIsRecorded() {
		MyShouYiActivity shouYi = shouYi();
		TiXianActivity tiXian = open(shouYi, "￥1000.0");
		click(tiXian, R.id.llayout_tixian_select_way);
		// Item 1 of the way chooser is the bank, and picking it changes the account hint to ask
		// for a card number.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("请输入银行卡号", ((TextView) tiXian.findViewById(R.id.et_tixian_username)).getHint().toString());
		type(tiXian, R.id.et_tixian_username, "6222020200998877665");
		type(tiXian, R.id.et_tixian_man, "李明");
		type(tiXian, R.id.et_tixian_money, "100");
		click(tiXian, R.id.btn_tixian_submit);
		waitFor(tiXian::isFinishing);
		// RESULT_OK tells the caller that a withdrawal was made.
		assertEquals(Activity.RESULT_OK, shadowOf(tiXian).getResultCode());
		assertEquals("提现申请已提交", toast());

		// The caller fetches the balance again.
		shadowOf(shouYi).receiveResult(new Intent(shouYi, TiXianActivity.class), Activity.RESULT_OK, null);
		// A balance of 1000.0 minus the 100 withdrawn gives 900.0.
		waitFor(() -> text(shouYi, R.id.tv_my_shouyi_money).equals("￥900.0"));

		// The record link of a new withdrawal screen shows it first, with the new total.
		TiXianActivity again = open(shouYi, "￥900.0");
		click(again, R.id.tv_tixian_check);
		Intent record = next(again);
		assertEquals(TiXianRecordActivity.class.getName(), record.getComponent().getClassName());
		TiXianRecordActivity records = Robolectric.buildActivity(TiXianRecordActivity.class, record).setup().get();
		// A total of 600.0 with this 100 included means the two earlier seeded records add up to
		// 500.0.
		waitFor(() -> text(records, R.id.tv_tixian_record_money).equals("提现总额：￥600.0"));
		ListView list = (ListView) records.findViewById(R.id.dlv_tixian_record);
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("银行卡提现", rowText(list, 0, R.id.tv_adapter_tixian_record_name));
		assertEquals("帐号：6222020200998877665", rowText(list, 0, R.id.tv_adapter_tixian_record_card));
		// Row 0 is the new withdrawal, with the amount shown as +100.0.
		assertEquals("+100.0", rowText(list, 0, R.id.tv_adapter_tixian_record_money));
	}

	@Test
	public void emptyFieldsAndBadAmountsAreRefused() {
		TiXianActivity tiXian = open(shouYi(), "￥1000.0");
		// Alipay is the default way.
		click(tiXian, R.id.btn_tixian_submit);
		// Fields are checked in a fixed order: account, name, amount, then the amount rules.
		assertEquals("请输入支付宝帐号", toast());
		type(tiXian, R.id.et_tixian_username, "liming@example.com");
		click(tiXian, R.id.btn_tixian_submit);
		assertEquals("请输入真实姓名", toast());
		type(tiXian, R.id.et_tixian_man, "李明");
		click(tiXian, R.id.btn_tixian_submit);
		assertEquals("请输入申请提现的金额", toast());
		type(tiXian, R.id.et_tixian_money, "120");
		click(tiXian, R.id.btn_tixian_submit);
		// 120 is refused because it is 2 × 50 + 20.
		assertEquals("输入的金额必须是50的整数倍", toast());
		type(tiXian, R.id.et_tixian_money, "1050");
		click(tiXian, R.id.btn_tixian_submit);
		// 1050 is a multiple of 50 but exceeds the balance of 1000.
		assertEquals("输入的金额不能超过余额", toast());
		type(tiXian, R.id.et_tixian_money, "0");
		click(tiXian, R.id.btn_tixian_submit);
		// 0 gets the multiple-of-50 message, so zero is refused under that rule.
		assertEquals("输入的金额必须是50的整数倍", toast());
		// Switching to the bank way clears the fields and asks for the card.
		click(tiXian, R.id.llayout_tixian_select_way);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("", text(tiXian, R.id.et_tixian_username));
		click(tiXian, R.id.btn_tixian_submit);
		assertEquals("请输入银行卡号", toast());
		type(tiXian, R.id.et_tixian_username, "6222020200998877665");
		click(tiXian, R.id.btn_tixian_submit);
		// The switch cleared the name field as well, so the bank account holder's name is asked
		// for next.
		assertEquals("请输入开户人姓名", toast());
		assertFalse(tiXian.isFinishing());
		// The screen stays open and the server log has no withdrawal call, so none of the refused
		// submits reached the server.
		assertTrue(server.getLog().stream().noneMatch(l -> l.contains("addExpertExtractCashRecord")));
	}
}
