package com.meltevo.cm.aty;

/**
 * The city picker of the personal data screen, which takes a pick as result code 400.
 */
public class SelectCityActivity extends ChooseCityActivity {

	@Override
	protected int getResultCode() {
		return 400;
	}
}
