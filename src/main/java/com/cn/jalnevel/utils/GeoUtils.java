/*
 * Plane and spherical geometry helpers for a Mapbox map: distance and bearing between PointF pixel
 * coordinates, a ring of LatLng points approximating a circle on the Earth, and a ray-casting test
 * for whether a LatLng lies inside a polygon. addMarker only forwards to MapboxMap with a title,
 * and the methods share no state.
 */
package com.cn.jalnevel.utils;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class GeoUtils {


  public static Marker addMarker(MapboxMap map, LatLng position, String text) {
    return map.addMarker(new MarkerOptions().position(position).title(text));
  }

  /**
   * 计算两点间距离 (GPS坐标转成像素坐标的坐标，计算出来的是像素点间的距离。若用于计算GPS坐标间的距离，会产生较大误差)
   */
  public static double distance(PointF sp, PointF ep) {
    double x = Math.abs(sp.x - ep.x);
    double y = Math.abs(sp.y - ep.y);
    return Math.sqrt(x * x + y * y);
  }

  /**
   * 计算方位角: 以y轴正向为0度
   */
  public static double bearing(PointF sp, PointF ep) {
    double ret = 0;
    double x = Math.abs(sp.x - ep.x);
    double y = Math.abs(sp.y - ep.y);
    // z is the angle between the segment and the vertical axis, 0 to π/2. The branches below place
    // it in one of four quadrants, turning clockwise from the direction of decreasing y. For sp
    // (0,0), ep (1,-1) gives 45, (0,1) gives 180 and (-1,0) gives 270; identical points give 180.
    double z = Math.atan2(x, y);

    if (ep.x >= sp.x) {
      if (ep.y < sp.y) ret = z;
      else ret = Math.PI - z;
    } else {
      if (ep.y < sp.y) ret = 2 * Math.PI - z;
      else ret = Math.PI + z;
    }

    return ret * 180 / Math.PI;
  }

  /**
   * 根据中心点和半径（米）画圆
   */
  public static ArrayList<LatLng> getCirclePoints(LatLng centerPoint,
      double distanceInMeters) {
    // Points are taken every 5 degrees of bearing, 360 / 5 = 72 points, starting due north at
    // bearing 0. The last point does not repeat the first, so a closed outline needs the first
    // point added again.
    int perMeteDegree = 5;
    // Angular distance on a sphere of radius 6371000 m; 1000 m gives about 0.000157 rad, and a
    // radius of 0 yields 72 copies of the center.
    double distRadians = distanceInMeters / 6371000.0;
    // 6371000 地球半径，单位:米；
    double centerLatRadians = centerPoint.getLatitude() * Math.PI / 180;
    double centerLonRadians = centerPoint.getLongitude() * Math.PI / 180;
    ArrayList<LatLng> mArrayList = new ArrayList<>();
    for (int x = 0; x < 360 / perMeteDegree; x++) {
      double degrees = x * perMeteDegree;
      double radians = degrees * Math.PI / 180;
      // Destination-point formula on a sphere: the latitude comes from the center latitude, the
      // angular distance and the bearing, then the longitude is offset by atan2 of the east and
      // north components.
      double pointLatRadians = Math.asin(Math.sin(centerLatRadians)
          * Math.cos(distRadians)
          + Math.cos(centerLatRadians) * Math.sin(distRadians)
          * Math.cos(radians));
      double pointLonRadians = centerLonRadians
          + Math.atan2(
          Math.sin(radians) * Math.sin(distRadians)
              * Math.cos(centerLatRadians), Math.cos(distRadians)
              - Math.sin(centerLatRadians) * Math.sin(pointLatRadians));
      double pointLat = (pointLatRadians * 180) / Math.PI;
      double pointLng = (pointLonRadians * 180) / Math.PI;
      mArrayList.add(new LatLng(pointLat, pointLng));
    }
    return mArrayList;
  }

  /**
   * 判断点是否在多边形内
   *
   * @param point 检测点
   * @param pts 多边形顶点
   * @return 点不在多边形内：false，点在多边形内：true
   */
  public static boolean isPointInPolygon(LatLng point, List<LatLng> pts) {
    int intersectCount = 0;//cross points count
    LatLng p1, p2;//neighbour bound vertices
    LatLng p = point;

    // Casts a ray from the point toward increasing latitude and counts the edges it crosses; an
    // odd count means inside. The list need not repeat the first vertex because the modulo closes
    // the ring, and an empty list returns false.
    for (int i = 0; i < pts.size(); ++i) {
      p1 = pts.get(i);//left vertex
      p2 = pts.get((i + 1) % pts.size());// right vertex
      // Edges of constant longitude are parallel to the ray and would divide by zero below, so
      // they are skipped.
      if (p1.getLongitude() == p2.getLongitude()) {
        continue;
      }
      if (p.getLongitude() < Math.min(p1.getLongitude(), p2.getLongitude())) {
        continue;
      }
      // The half-open range [min, max) counts a vertex shared by two edges only once.
      if (p.getLongitude() >= Math.max(p1.getLongitude(), p2.getLongitude())) {
        continue;
      }

      // compute intersect
      // 求交Y坐标
      double xinters = (p.getLongitude() - p1.getLongitude()) * (p2.getLatitude() - p1.getLatitude()) / (p2.getLongitude() - p1.getLongitude())
          + p1.getLatitude();


      // xinters is the edge's latitude at the point's longitude, and only crossings above the
      // point count. For a square with corner latitudes and longitudes 0 and 10, point (5,5)
      // crosses only the edge at latitude 10, giving a count of 1, so it is inside.
      if (xinters > p.getLatitude()) {
        ++intersectCount;
      }
    }

    return intersectCount % 2 == 1; //单数，点在多边形内
  }
}
