/*
 * Tests GetMoneyActivity, the withdrawal form, opened with a balance of 1000 passed as a string
 * extra. One test sends a bank withdrawal and waits for the screen to finish with RESULT_OK. It
 * then opens TiXianRecordActivity to check the new total and that the record is listed first. The
 * other test checks each field's refusal in order, and that an amount above the balance sends no
 * request.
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

@RunWith(RobolectricTestRunner.class)
public class GetMoneyActivityTest extends JobTestBase {

	/** The withdrawal screen given the balance, as the string extra "moneyCount" it reads. */
	private static GetMoneyActivity open() {
		// 1000 is the balance the over-balance check compares the typed amount against.
		Intent intent = new Intent().putExtra("moneyCount", "1000");
		return Robolectric.buildActivity(GetMoneyActivity.class, intent).setup().get();
	}

	@Test
	public void bankWithdrawalIsSentAndRecorded() {
		login(USERNAME, PASSWORD);
		GetMoneyActivity getMoney = open();
		type(getMoney, R.id.et_get_money_card, "6222020200998877665");
		type(getMoney, R.id.et_get_money_name, "李明");
		type(getMoney, R.id.et_get_money_howmuch, "200");
		click(getMoney, R.id.btn_get_money);
		waitFor(getMoney::isFinishing);
		assertEquals("提现申请已提交", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(getMoney).getResultCode());

		// The withdrawal record screen lists it first, as a bank withdrawal.
		TiXianRecordActivity records = Robolectric.buildActivity(TiXianRecordActivity.class).setup().get();
		// The seeded records plus this 200 make a total of 700.0, shown with one decimal.
		waitFor(() -> text(records, R.id.tv_tixian_record_money).equals("提现总额：￥700.0"));
		ListView list = (ListView) records.findViewById(R.id.dlv_tixian_record);
		// Passing getHeaderViewsCount as the position skips the header views, so this is the first
		// record row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("银行卡提现", ((TextView) row.findViewById(R.id.tv_adapter_tixian_record_name)).getText().toString());
		assertEquals("帐号：6222020200998877665", ((TextView) row.findViewById(R.id.tv_adapter_tixian_record_card)).getText().toString());
		// The amount gains a plus sign and one decimal, so 200 shows as +200.0.
		assertEquals("+200.0", ((TextView) row.findViewById(R.id.tv_adapter_tixian_record_money)).getText().toString());
	}

	@Test
	public void emptyFieldsAndAmountsOverTheBalanceAreRefused() {
		login(USERNAME, PASSWORD);
		GetMoneyActivity getMoney = open();
		click(getMoney, R.id.btn_get_money);
		assertEquals("请输入银行卡号", toast());
		type(getMoney, R.id.et_get_money_card, "6222020200998877665");
		click(getMoney, R.id.btn_get_money);
		assertEquals("请输入开户人姓名", toast());
		type(getMoney, R.id.et_get_money_name, "李明");
		click(getMoney, R.id.btn_get_money);
		assertEquals("请输入申请提现的金额", toast());
		// 1000.5 is just over the 1000 balance, so even a fractional excess is refused.
		type(getMoney, R.id.et_get_money_howmuch, "1000.5");
		click(getMoney, R.id.btn_get_money);
		assertEquals("输入的金额不能超过余额", toast());
		assertFalse(getMoney.isFinishing());
		// No addExpertExtractCashRecord line appears in the server log, so every refusal above
		// happened before any request was sent.
		assertTrue(server.getLog().stream().noneMatch(l -> l.contains("addExpertExtractCashRecord")));
	}
}
