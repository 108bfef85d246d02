/*
 * Checked exception for failures during script generation, wrapping a message, a cause, or both.
 */
package welredex.ml.design.generate;

public class ScriptGenerationException extends Exception {

  public ScriptGenerationException(Throwable t)
  {
    // Copies the cause's message, so a null cause throws NullPointerException here.
    super(t.getMessage(), t);
  }
  
  public ScriptGenerationException(String s) {
    super(s);
  }

  public ScriptGenerationException(String s, Throwable t) {
    super(s, t);
  }

  private static final long serialVersionUID = 3906084572679778866L;

}
