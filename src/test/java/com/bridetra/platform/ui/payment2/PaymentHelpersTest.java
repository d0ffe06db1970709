package com.bridetra.platform.ui.payment2;

import com.bridetra.platform.ui.model.Question;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Plain JUnit checks, without Robolectric, of the payment helpers' arithmetic, formatting,
 * validation and list handling.
 */
public class PaymentHelpersTest {

	/**
	 * Builds a Question with the four fields that the ItemListManager checks use.
	 */
	private static Question q(String id, String name, String value, boolean checked) {
		Question q = new Question();
		q.setId(id);
		q.setName(name);
		q.setValue(value);
		q.setChecked(checked);
		return q;
	}

	@Test
	public void amountFormatterDropsZeroFractionOnly() {
		assertEquals("12", AmountFormatter.getInstance().format(12.0));
		assertEquals("12.5", AmountFormatter.getInstance().format(12.5));
	}

	@Test
	public void decimalMathIsExactInDecimal() {
		// The zero deltas demand exact results. Plain doubles give 0.19999999999999998 and
		// 0.30000000000000004 for these operations, and 2.675 is stored just under 2.675, yet the
		// expected rounding is 2.68.
		assertEquals(0.2, DecimalMath.subtract(0.3, 0.1), 0);
		assertEquals(0.3, DecimalMath.multiply(0.1, 3), 0);
		assertEquals(2.68, DecimalMath.round(2.675, 2, java.math.BigDecimal.ROUND_HALF_UP), 0);
	}

	@Test
	public void inputValidatorRules() {
		// Leading zeros count as numeric, while the empty string and a decimal point do not.
		assertTrue(InputValidator.isNumeric("0123"));
		assertFalse(InputValidator.isNumeric(""));
		assertFalse(InputValidator.isNumeric("1.5"));
		assertTrue(InputValidator.isDecimal("12.5"));
		assertFalse(InputValidator.isDecimal("1a"));
		assertFalse(InputValidator.isInvalidPhone("13800138000"));
		assertTrue(InputValidator.isInvalidPhone("15412345678"));
		// Only zeros after a decimal point are trimmed, along with a point left bare, so "1200" is
		// unchanged.
		assertEquals("12.5", InputValidator.trimTrailingZeros("12.500"));
		assertEquals("12", InputValidator.trimTrailingZeros("12.000"));
		assertEquals("1200", InputValidator.trimTrailingZeros("1200"));
	}

	@Test
	public void itemListManagerFindsSortsAddsAndRemoves() {
		ItemListManager m = ItemListManager.getInstance();
		// 35 is 5 away from 30 and 15 away from 50, giving index 1. 20 is equally far from 10 and
		// 30, and the tie goes to the earlier index, 0.
		assertEquals(1, m.findClosestIndex(Arrays.asList("10", "30", "50"), 35));
		assertEquals(0, m.findClosestIndex(Arrays.asList("10", "30"), 20));
		Question a = q("1", "a", "5", false), b = q("2", "b", "3", true), c = q("3", "c", "5", true);
		List<Question> list = new ArrayList<>(Arrays.asList(a, b, c));
		// The values 5, 3, 5 sort to b, a, c, so equal values keep their order.
		m.sortByValue(list);
		assertEquals(Arrays.asList(b, a, c), list);
		// Id "2" is already present, so "x" is skipped; "d" is added, making four items.
		m.addIfAbsent(list, q("2", "x", "1", false));
		m.addIfAbsent(list, q("4", "d", "1", false));
		assertEquals(4, list.size());
		assertTrue(m.containsName("d", list));
		assertFalse(m.containsName("x", list));
		// Each call to removeChecked takes the first checked item in list order, and the call
		// gives null once none is left.
		assertSame(b, m.removeChecked(list));
		assertSame(c, m.removeChecked(list));
		assertNull(m.removeChecked(list));
		// removeById takes an int id that matches the string id "1", and it gives null once that
		// item is gone.
		assertSame(a, m.removeById(list, 1));
		assertNull(m.removeById(list, 1));
		assertEquals(1, list.size());
	}
}
