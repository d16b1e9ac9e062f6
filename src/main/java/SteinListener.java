/*
 * Callbacks for a clicked stone; both default to doing nothing.
 */
import java.io.Serializable;

public interface SteinListener extends Serializable {
  default public void stein(Stein s) {
  };

  default public void stein(Stein s, int button) {
  };
}
