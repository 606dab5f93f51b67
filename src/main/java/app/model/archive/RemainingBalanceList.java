/*
 * Maps each object in the "Values" array of a JSON response to a RemainingBalance, copying Status
 * and both remaining fields as raw strings without normalization.
 */
package app.model.archive;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class RemainingBalanceList extends BaseResponse<RemainingBalance> {

	private ArrayList<RemainingBalance> balances;
	
	public void parseBalances(JSONObject response) {
		try {
			parse(response);
			// Replaced on every call, so repeated parsing does not append; a response without
			// "Values" leaves this empty list.
			balances = new ArrayList<>();
			JSONArray jBalances = response.getJSONArray("Values");
			for (int i = 0; i < jBalances.length(); i++) {
				JSONObject jItem = jBalances.getJSONObject(i);
				RemainingBalance balance = new RemainingBalance();
				balance.setStatus(jItem.getString("Status"));
				balance.setRemainUptoMonth(jItem.getString("RemainUptoMonthOrPeriod"));
				// The key spells "Yearby" with a lowercase b, and JSON keys must match exactly.
				balance.setRemainUptoYear(jItem.getString("RemainUptoYearbyMonthOrPeriod"));
				
				balances.add(balance);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ArrayList<RemainingBalance> getItems() {
		return balances;
	}
	
}
