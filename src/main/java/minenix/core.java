/*
 * Forwards the program entry point and the equals, hashCode, toString and clone methods to Clojure
 * functions held in private vars of the xlsx-pivot-to-csv.core namespace. Each method reads its
 * var at call time and falls back to Object's behaviour when the var is unbound or nil. main
 * instead throws.
 */
package minenix;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class core {
	private static final Var mainVar =
			Var.internPrivate("xlsx-pivot-to-csv.core", "-main");
	private static final Var equalsVar =
			Var.internPrivate("xlsx-pivot-to-csv.core", "-equals");
	private static final Var toStringVar =
			Var.internPrivate("xlsx-pivot-to-csv.core", "-toString");
	private static final Var hashCodeVar =
			Var.internPrivate("xlsx-pivot-to-csv.core", "-hashCode");
	private static final Var cloneVar =
			Var.internPrivate("xlsx-pivot-to-csv.core", "-clone");

	static {
		// Loads the namespace once, when the class is initialised and before any method reads the
		// vars.
		RT.var("clojure.core", "load").invoke("/xlsx_pivot_to_csv/core");
	}

	public boolean equals(Object obj) {
		Object f = equalsVar.isBound() ? equalsVar.get() : null;
		// The Clojure function must return a Boolean, or the cast throws ClassCastException.
		return (f != null) ? ((Boolean) ((IFn) f).invoke(this, obj)).booleanValue() : super.equals(obj);
	}

	public int hashCode() {
		Object f = hashCodeVar.isBound() ? hashCodeVar.get() : null;
		// Any Number result is narrowed by intValue, so a long hash keeps only its low 32 bits.
		return (f != null) ? ((Number) ((IFn) f).invoke(this)).intValue() : super.hashCode();
	}

	public String toString() {
		Object f = toStringVar.isBound() ? toStringVar.get() : null;
		return (f != null) ? (String) ((IFn) f).invoke(this) : super.toString();
	}

	public Object clone() {
		try {
			Object f = cloneVar.isBound() ? cloneVar.get() : null;
			return (f != null) ? ((IFn) f).invoke(this) : super.clone();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static void main(String[] arglist) {
		Object f = mainVar.isBound() ? mainVar.get() : null;
		if (f != null) {
			((IFn) f).applyTo(RT.seq(arglist));
		} else {
			throw new UnsupportedOperationException("xlsx-pivot-to-csv.core/-main not defined");
		}
	}

	// Rethrows any throwable unchanged without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
