/*
 * Receives the outcome of showing an ad at a named position.
 */
package callback;

public interface RewardCallback
{
	void onResult(String positionId, boolean success);
}
