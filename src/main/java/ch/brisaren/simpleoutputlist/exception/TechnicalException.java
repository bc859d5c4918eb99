package ch.brisaren.simpleoutputlist.exception;

/**
 * Erreur technique levée par la librairie; unchecked, elle remonte jusqu'à l'appelant.
 */
public class TechnicalException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public TechnicalException(String message) {
		super(message);
	}

	public TechnicalException(Throwable cause) {
		super(cause);
	}

	public TechnicalException(String message, Throwable cause) {
		super(message, cause);
	}
}
