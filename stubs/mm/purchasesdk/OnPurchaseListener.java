/*
 * Stand-in for the China Mobile MM purchase SDK, which no registry serves: the callbacks that
 * Purchase answers to.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener
{
	void onInitFinish(int status);

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onBillingFinish(int status, HashMap pairs);

	void onQueryFinish(int status, HashMap pairs);

	void onUnsubscribeFinish(int status);
}
