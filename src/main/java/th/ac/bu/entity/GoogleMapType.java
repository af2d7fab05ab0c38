/*
 * Two choices of map display, Satellite or Map.
 */
package th.ac.bu.entity;

public enum GoogleMapType {
    Satellite,
    Map
}
