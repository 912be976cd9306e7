package com.obtalia.reloaded.buffer;

/**
 * A task for {@link GenericBuffer}. Two tasks with equal non-null ids are equal, so a newer
 * cancelable task can mark an older equal one as recycled; a recycled task does no work when run.
 */
public abstract class GenericRunnable implements Runnable {

	private final Object id;
	private final boolean cancelable;
	private volatile boolean recycled;

	/**
	 * @param id what makes two tasks equal (for example a download's hash), or null for identity
	 * @param cancelable whether submitting an equal task later recycles this one
	 */
	public GenericRunnable(Object id, boolean cancelable) {
		this.id = id;
		this.cancelable = cancelable;
	}

	/**
	 * The work of the task, run unless it was recycled first.
	 */
	protected abstract void execute();

	@Override
	public final void run() {
		if (!this.recycled)
			execute();
	}

	public boolean isCancelable() {
		return this.cancelable;
	}

	public void setRecycled(boolean recycled) {
		this.recycled = recycled;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		return this.id != null && o instanceof GenericRunnable && this.id.equals(((GenericRunnable) o).id);
	}

	@Override
	public int hashCode() {
		return this.id != null ? this.id.hashCode() : super.hashCode();
	}
}
