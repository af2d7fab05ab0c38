/*
 * Declares an empty class that has no fields or methods.
 */
package th.ac.bu.mobile;

public class EventItemTableViewCell {
}
