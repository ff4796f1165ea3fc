package aero.panasonic.inflight.services.common.v2;

/**
 * How search text is matched. Requests send the ordinal.
 */
public enum MatchType {
	EXACT,
	PARTIAL
}
