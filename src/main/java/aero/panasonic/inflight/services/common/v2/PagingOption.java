/*
 * Carries a paging request: a start offset, a page size and an optional Direction. Direction
 * prints as its lowercase name and parses names case-insensitively.
 */
package aero.panasonic.inflight.services.common.v2;

public class PagingOption {

	enum Direction {
		START("start"), END("end"), UNDEFINED("undefined");
		private final String name;
		
		Direction(String _name) {
			name = _name;
		}
		
		/**
		 * Upper-cases the input before valueOf, so "start" and "End" both parse. An unknown name
		 * throws IllegalArgumentException, and a null name throws NullPointerException.
		 */
		static Direction fromString(String name) throws IllegalArgumentException{
			return Direction.valueOf(name.toUpperCase());
		}
		@Override
		public String toString() {
			return this.name;
		}
	}
	
	private int startOffset;
	private int pageSize;
	private Direction direction = Direction.UNDEFINED;
	
	
	public PagingOption(int startOffset, int pageSize) {
		// Passes null, so the direction ends up null rather than UNDEFINED; both constructors
		// overwrite the field initializer.
		this(startOffset, pageSize, null);
	}

	public PagingOption(int startOffset, int pageSize, Direction direction) {
		super();
		this.startOffset = startOffset;
		this.pageSize = pageSize;
		this.direction = direction;
	}
	
	public int getStartOffset() {
		return startOffset;
	}
	public int getPageSize() {
		return pageSize;
	}
	public Direction getDirection() {
		return direction;
	}
	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	
}
