// Stand-in for Twilight Forest's TFLandmark: the landmark a landmark chunk holds (not the real class).
package twilightforest.init;

public enum TFLandmark {
    /** No landmark. */
    NOTHING,
    /** The final castle, built on the final plateau. */
    FINAL_CASTLE
}
