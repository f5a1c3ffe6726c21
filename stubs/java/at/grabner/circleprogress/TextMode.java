// Stand-in for the CircleProgressView library: what the centre text shows.
package at.grabner.circleprogress;

public enum TextMode {
    TEXT, PERCENT, VALUE
}
