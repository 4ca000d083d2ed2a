/*
 * Draws an exam field on a Mapbox map and follows a drone over it. bindMap waits for the map, then
 * adds a fixed image overlay and runs setupMap, which stores the projection and screen density and
 * draws any route or fence points handed in earlier through setRoute or addSelectedPoints.
 * setRoute takes a point list whose entries 7 and 8 are two circle centres and draws the circles,
 * rings, dots and number labels. onMapChanged rescales those circles in screen units whenever the
 * zoom changes, and turns the drone icon again when the map rotates. When clicks are enabled, four
 * taps make a closed fence that is checked against both circles and passed to a
 * RouteSelectedListener. Drone positions move a single marker, and track points are split into
 * coloured segments whose source and layer ids carry the segment number.
 */
package com.cn.jalnevel.utils.geo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.utils.GeoUtils;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.LatLngQuad;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.ImageSource;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.geojson.MultiPoint;
import com.mapbox.services.commons.geojson.Point;
import com.mapbox.services.commons.models.Position;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 无人机航线地图类：绘制考试的两个圆、选择飞行围栏，并显示无人机位置以及飞行轨迹
 */
public class DroneFlightMap implements MapView.OnMapChangedListener {

    private MapView mapView;
    /**
     * Null until getMapAsync delivers the map; setRoute, drawCircle, setDronePosition, moveDroneTo
     * and addSelectedPoints check it and skip or defer their work while it is null.
     */
    private MapboxMap mapboxMap = null;
    private Context context;

    /**
     * Taken in setupMap and used by setRoute and onMapChanged to turn the two circle centres into
     * screen points; onMapChanged does nothing while it is null.
     */
    private Projection projection;
    /**
     * Screen density from the display metrics, used to turn the on-screen pixel gap between the
     * centres into the units the circle radius is given in.
     */
    private float density;
    /**
     * Zoom at the last radius computation; onMapChanged only rescales the circles when the camera
     * zoom differs from it.
     */
    private double lastZoom = 0;
    /**
     * Route points from setRoute; indices 7 and 8 are the circle centres, index 2 is the camera
     * target, and setRoute draws only when there are at least nine.
     */
    private List<LatLng> points;
    //添加已选的点
    private List<Marker> pointMarkers;
    private List<Marker> markerList = new ArrayList<>();
    private List selectedPoints;
    /**
     * Copied from points 7 and 8 in setRoute; moveToHeading and the fence check need both of them
     * set.
     */
    private LatLng circleCenterA, circleCenterB;
    /**
     * Circle radius computed in setRoute as half the on-screen gap between the centres, so the two
     * red circles meet between them.
     */
    double centerRadiusPx;
    /**
     * Half the ground distance between the centres, in metres as returned by LatLng.distanceTo;
     * 7.5 stays until setRoute replaces it.
     */
    private double halfDistance = 7.5;
    /**
     * Ratios of the band edges to the circle radius: (halfDistance ± ringWidth) / halfDistance.
     */
    private double outerScale, innerScale;
    /**
     * Ratios of the grey out-of-bounds circles to the radius, using a fixed 1.25 offset instead of
     * ringWidth.
     */
    private double outerRingScale, innerRingScale;
    /**
     * Half-width of the band drawn around each circle, in the same metres as halfDistance.
     */
    private double ringWidth = 2.5;

    //选择点连线
    private Polyline routeLine;

    /**
     * Only the lists are set up here; nothing can be drawn before bindMap supplies a context and
     * the map arrives.
     */
    public DroneFlightMap() {
        this.pointMarkers = new ArrayList<>();
        selectedPoints = new ArrayList<>();
    }

    public void bindMap(Activity activity, MapView mapView) {
        this.context = activity;
        this.mapView = mapView;
        // The map arrives asynchronously, so everything that needs mapboxMap runs in this
        // callback; calls made earlier either return early or store their input (points,
        // waitingPoints) for setupMap.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap map) {
                mapboxMap = map;
                // Registered before any route is drawn; onMapChanged returns early while points or
                // projection are still unset.
                mapView.addOnMapChangedListener(DroneFlightMap.this);
                //添加图片覆盖层
                addImageOverlay();

                setupMap();

            }
        });

    }


    /**
     * Returns without moving the camera for null or fewer than two points, or when any coordinate
     * prints as NaN in the list's string form.
     */
    public void fitBounds(List<LatLng> latLngs) {
        if (latLngs == null || latLngs.size() < 2 || latLngs.toString().contains("NaN")) {
            return;
        }
        LatLngBounds bounds = new LatLngBounds.Builder().includes(latLngs)
                .build();

        // Padding is a third of the screen height on every side; on a 1920-pixel-tall screen that
        // is 640 pixels.
        int padding = context.getResources().getDisplayMetrics().heightPixels / 3;
        mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));


    }

    /**
     * Turns the camera to a heading taken from the two circle centres and zooms in on route point
     * 2; does nothing until setRoute has set both centres.
     */
    public void moveToHeading() {
        if (circleCenterA == null || circleCenterB == null)
            return;
        // pixelDistance returns GeoUtils.bearing of the centres' screen points, and 270 is added
        // to that to get the camera bearing.
        double bearing = (float) pixelDistance(circleCenterA, circleCenterB) + 270;

        double zoom = mapboxMap.getCameraPosition().zoom;
        // Same target and zoom as zoomCameraLater, but with the bearing added and the move
        // animated.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(points.get(2))
                .bearing(bearing).zoom(19.5).build();
        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


    }

    /**
     * Replaces routeLine with a new thin red polyline through the points in the given order; the
     * click handler removes routeLine when the fence is reset.
     */
    private void drawRoute(List<LatLng> latLngs) {
        routeLine = mapboxMap.addPolyline(new PolylineOptions()
                .addAll(latLngs)
                .width(1)
                .color(Color.RED));


    }

    private void setupMap() {
        // Stored for setRoute and onMapChanged, which need it to measure the circles on screen.
        projection = mapboxMap.getProjection();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;

        // A setRoute call made before the map was ready only stored its points; they are drawn
        // now.
        if (points != null) {
            //绘制路线
            setRoute(points);
        }
        // Points handed to addSelectedPoints before the map was ready are drawn now; null is
        // ignored there.
        addSelectedPoints(waitingPoints);
        //设置指南针
        UiSettings uiSettings = mapboxMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setTiltGesturesEnabled(false);
        mapboxMap.getUiSettings().setCompassGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mapboxMap.getUiSettings().setCompassMargins(0, 0, 0, 80);

        // The tap listener is registered only if clickEnabled is true when setupMap runs; changing
        // it later has no effect.
        if (clickEnabled) {
            //点击事件，选择点生成航线，如果是选择模式，点击四个点绘制航线
            mapboxMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
                @Override
                public void onMapClick(@NonNull LatLng point) {
                    // selectedCount 0 to 3 records a tap; the tap after the fourth point (count 4)
                    // clears the fence instead of adding a point.
                    if (selectedCount <= 3) {
                        selectedPoints.add(point);
                        //增加选择点的标记
                        Marker marker = GeoUtils.addMarker(mapboxMap, point, "位置" + (selectedCount + 1));
                        pointMarkers.add(marker);

                        if (selectedCount == 3) {
                            //全部4个点之后，画航线
                            selectedPoints.add(selectedPoints.get(0));
                            drawRoute(selectedPoints);
                            //需要判断是否符合要求
                            List<LatLng> leftCirclePoints = GeoUtils.getCirclePoints(circleCenterA, 10.0);
                            List<LatLng> rightCirclePoints = GeoUtils.getCirclePoints(circleCenterB, 10.0);
                            boolean isOuttarget = false;
                            for (LatLng latLng : leftCirclePoints) {
                                if (!GeoUtils.isPointInPolygon(latLng, selectedPoints)) {
                                    isOuttarget = true;
                                }
                            }
                            for (LatLng latLng : rightCirclePoints) {
                                //判断圆上的点是否在多边形内
                                if (!GeoUtils.isPointInPolygon(latLng, selectedPoints)) {
                                    isOuttarget = true;
                                }
                            }
                            if (isOuttarget) {
                                ToastUtils.showToast(context, "请按同一个方向依次点击四个点作为飞行围栏，且范围不小于考试的两个圆的范围");
                            } else {
                                ToastUtils.showToast(context, "没有问题");
                                // This local string shadows the points field and only feeds the
                                // log.
                                String points = new Gson().toJson(selectedPoints);
                                LogUtils.print(points);
                                if (routeListener != null) {
                                    // The listener receives the same list the map keeps, with the
                                    // closing point included.
                                    routeListener.onRouteSelected(selectedPoints);
                                }
                            }
                        }
                        // Incremented after the check, so the test above sees 3 on the fourth tap.
                        selectedCount++;
                    } else {
                        //已经存在四个点，清除所有数据

                        mapboxMap.removePolyline(routeLine);
                        //清除标记
                        for (int i = 0; i < pointMarkers.size(); i++) {

                            // Markers are removed one by one before the list is cleared, and the
                            // tap that triggers the reset is not kept as a point.
                            mapboxMap.removeMarker(pointMarkers.get(i));
                        }
                        pointMarkers.clear();

                        selectedPoints.clear();
                        selectedCount = 0;


                    }

                }
            });
        }


    }

    /**
     * 添加图片覆盖层
     */
    private void addImageOverlay() {
        // Create an Image Source and Layer to add to the Map
        LatLng latLng1 = new LatLng(40.19887, 116.16530);
        // The four corners are fixed, and the image is placed on the quad they form in the order
        // given.
        LatLng latLng2 = new LatLng(40.19890, 116.17080);

        LatLng latLng3 = new LatLng(40.19225, 116.17085);
        LatLng latLng4 = new LatLng(40.19222, 116.16525);
        LatLngQuad quad = new LatLngQuad(
                latLng1,
                latLng2,
                latLng3,
                latLng4
        );


        try {
            // A malformed imageUrl only prints the stack trace and leaves the map without the
            // overlay.
            URL url = new URL(imageUrl);
            // Source and layer ids are fixed; bindMap calls this once, before setupMap.
            ImageSource mImageSource = new ImageSource("animated_image_source", quad, url);


            RasterLayer mImageLayer = new RasterLayer("animated_image_layer", "animated_image_source");

            mapboxMap.addSource(mImageSource);
            mapboxMap.addLayer(mImageLayer);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    private String imageUrl = "http://images.example/changping.jpg";

    /**
     * Stores the list even when nothing can be drawn yet, so that setupMap can draw it once the
     * map is ready.
     */
    public void setRoute(List<LatLng> points) {
        this.points = points;

        // A field without its nine collected points has no route to draw.
        if (mapboxMap != null && points != null && points.size() > 8) {
            // Circle and label layers are removed first because the same ids are added again
            // below.
            removeCenterLayers();
            List<Position> centerPoints = new ArrayList<>();

            List<Position> circleCenterPoints = new ArrayList<>();

            //中心线的点
            circleCenterA = points.get(7);
            circleCenterB = points.get(8);

            // All points, centres included, go into the red dot layer.
            for (int i = 0; i < points.size(); i++) {
                centerPoints.add(Position.fromCoordinates(points.get(i).getLongitude(), points.get(i).getLatitude()));

            }

            //圆的中心点
            circleCenterPoints.add(Position.fromCoordinates(circleCenterA.getLongitude(), circleCenterA.getLatitude()));

            circleCenterPoints.add(Position.fromCoordinates(circleCenterB.getLongitude(), circleCenterB.getLatitude()));

            // Example: centres 15 m apart give halfDistance 7.5; with ringWidth 2.5 the ratios
            // become outer 10/7.5 ≈ 1.333 and inner 5/7.5 ≈ 0.667, and the grey ones 8.75/7.5 ≈
            // 1.167 and 6.25/7.5 ≈ 0.833.
            halfDistance = (points.get(7).distanceTo(points.get(8)) / 2);
            //外环标尺
            outerScale = (halfDistance + ringWidth) / halfDistance;
            //内环标尺
            innerScale = (halfDistance - ringWidth) / halfDistance;
            //出界范围
            outerRingScale = (halfDistance + 1.25) / halfDistance;
            innerRingScale = (halfDistance - 1.25) / halfDistance;


            // Fits the camera to all route points before the circles are measured on screen.
            fitBounds(points);

            //两个圆心在屏幕上的像素距离
            double distance = GeoUtils.distance(projection.toScreenLocation(circleCenterA)
                    , projection.toScreenLocation(circleCenterB));

            //圆的像素半径
            centerRadiusPx = distance / 2 / density;
            // Recording the zoom lets onMapChanged skip rescaling until the zoom really changes.
            lastZoom = mapboxMap.getCameraPosition().zoom;

            //左边的圆
            drawCircle("center_point_1_source", "center_point_1_layer", circleCenterA, centerRadiusPx, 0.4f
                    , R.color.transparent, 1f, R.color.font_color_red, 1f);
            //出界范围
            drawCircle("center_yellow_point_left_1_source", "center_yellow_point_left_1_layer", circleCenterA, centerRadiusPx * outerRingScale, 0.4f
                    , R.color.transparent, 1f, R.color.font_color_777777, 1f);
            drawCircle("center_yellow_point_left_2_source", "center_yellow_point_left_2_layer", circleCenterA, centerRadiusPx * innerRingScale, 0.4f
                    , R.color.transparent, 1f, R.color.font_color_777777, 1f);

            // Shares the red circle's source. The band is a transparent circle of radius
            // innerScale·r with a stroke (outerScale − innerScale)·r wide, so it covers from
            // innerScale·r out to outerScale·r.
            drawCircle("center_point_1_source", "center_point_1_in_layer", circleCenterA, centerRadiusPx * innerScale, 0.4f
                    , R.color.transparent, (float)(centerRadiusPx * (outerScale - innerScale)), R.color.white_alpha90, 0.3f);


            //右边的圆
            drawCircle("center_point_2_source", "center_point_2_layer", circleCenterB, centerRadiusPx, 0.4f
                    , R.color.transparent, 1f, R.color.font_color_red, 1f);
            //出界范围
            drawCircle("center_yellow_point_right_1_source", "center_yellow_point_right_1_layer", circleCenterB, centerRadiusPx * outerRingScale, 0.4f
                    , R.color.transparent, 1f, R.color.font_color_777777, 1f);
            drawCircle("center_yellow_point_right_2_source", "center_yellow_point_right_2_layer", circleCenterB, centerRadiusPx * innerRingScale, 0.4f
                    , R.color.transparent, 1f, R.color.font_color_777777, 1f);

            drawCircle("center_point_2_source", "center_point_2_in_layer", circleCenterB, centerRadiusPx * innerScale, 0.4f
                    , R.color.transparent, (float)(centerRadiusPx * (outerScale - innerScale)), R.color.white_alpha90, 0.3f);


            //中心点连线的源数据
            drawPointLayer("center_point_source", "center_point_layer", centerPoints, R.color.font_color_red, 2);

            //数字标号
            drawLabeledPoints("CENTER_POINT_SOURCE", points);

            // The camera moves 30 ms later to route point 2 at zoom 19.5; that zoom change then
            // fires onMapChanged, which rescales the circles.
            zoomCameraLater();

        }

    }

    /**
     * Only layers are removed, because the sources are reused by id in drawCircle,
     * drawPointLayer and drawLabeledPoints. These are the layers setRoute adds again (the circles
     * and the "count" labels), which must be gone before the same ids are added again;
     * drawPointLayer keeps its layer and only sets the new points on its source.
     */
    private void removeCenterLayers() {
        mapboxMap.removeLayer("center_point_1_layer");
        mapboxMap.removeLayer("center_yellow_point_left_1_layer");
        mapboxMap.removeLayer("center_yellow_point_left_2_layer");

        mapboxMap.removeLayer("center_point_1_in_layer");
        mapboxMap.removeLayer("center_point_2_layer");
        mapboxMap.removeLayer("center_yellow_point_right_1_layer");
        mapboxMap.removeLayer("center_yellow_point_right_2_layer");

        mapboxMap.removeLayer("center_point_2_in_layer");
        mapboxMap.removeLayer("count");
    }

    /**
     * Projects both points to screen coordinates with the current projection and returns
     * GeoUtils.bearing of the pair; moveToHeading is its only caller here.
     */
    private double pixelDistance(LatLng geoA, LatLng geoB) {
        Projection projection = mapboxMap.getProjection();
        PointF start = projection.toScreenLocation(geoA);
        PointF end = projection.toScreenLocation(geoB);

        return GeoUtils.bearing(start, end);

    }

    private void drawLabeledPoints(String layerId, List<LatLng> features1) {
        List<Feature> features2 = new ArrayList<>();
        // Stops at size − 2: with nine points, indices 0 to 6 get the titles 1 to 7.
        for (int i = 0; i < features1.size() - 2; i++) {
            JsonObject properties = new JsonObject();
            //+1是为了让它从1开始
            properties.addProperty("title", "" + (i + 1));
            //为features增加property
            features2.add(Feature.fromGeometry(Point.fromCoordinates(Position.fromLngLat(features1.get(i).getLongitude(), features1.get(i).getLatitude())), properties));
        }
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(features2);
        // The source is reused by id, but a new SymbolLayer with id count is added on each call,
        // so removeCenterLayers must have removed the old one first.
        GeoJsonSource source = (GeoJsonSource) mapboxMap.getSource(layerId);
        if (source == null) {
            //如果为空，则创建
            source = new GeoJsonSource(layerId, featureCollection);
            mapboxMap.addSource(source);

        } else {
            //不为空，则设置geo数据
            source.setGeoJson(featureCollection);
        }

        //TextField的代表使用名为title的数据作为text
        SymbolLayer symbolLayer = new SymbolLayer("count", layerId)
                .withProperties(PropertyFactory.textField("{title}"), PropertyFactory.textSize(12f),
                        PropertyFactory.textColor(context.getResources().getColor(R.color.white)));
        mapboxMap.addLayer(symbolLayer);


    }

    /**
     * Called only when the fourth tap closes a fence that contains every sampled circle point.
     */
    private RouteSelectedListener routeListener;

    /**
     * 根据圆心坐标绘制圆
     *
     * @param center        中心点
     * @param radiusPx      半径px
     * @param opacity       填充透明度
     * @param color         填充颜色
     * @param strokeWidth   描边宽度
     * @param strokeColor   描边颜色
     * @param strokePacity  描边透明度
     */
    private void drawCircle(String sourceId, String layerId, final LatLng center, final double radiusPx,
                            double opacity, int color, float strokeWidth, int strokeColor, double strokePacity) {

        //半径依赖于缩放级别
        if (mapboxMap == null) {
            return;
        }

        // The source holds only the centre point. The radius is a layer property in screen units,
        // which is why onMapChanged must update it whenever the zoom changes.
        Point point = Point.fromCoordinates(Position.fromLngLat(center.getLongitude(), center.getLatitude()));

        GeoJsonSource source = (GeoJsonSource) mapboxMap.getSource(sourceId);
        // Several layers can share one source id; a later call only moves the stored point.
        if (source == null) {
            //如果为空，则创建
            source = new GeoJsonSource(sourceId, point);
            mapboxMap.addSource(source);

        } else {
            //不为空，则设置geo数据
            source.setGeoJson(point);
        }
        // A new layer is built on every call, so no layer with the same id may still be on the
        // map.
        CircleLayer circleLayer = new CircleLayer(layerId, sourceId);
        circleLayer.setProperties(
                PropertyFactory.circleRadius((float) radiusPx),
                PropertyFactory.circleOpacity((float) opacity),
                PropertyFactory.circleColor(context.getResources().getColor(color))
        );
        // Stroke properties are only set for a positive width.
        if (strokeWidth > 0) {

            circleLayer.setProperties(
                    PropertyFactory.circleStrokeWidth(strokeWidth),
                    PropertyFactory.circleStrokeOpacity((float) strokePacity),
                    PropertyFactory.circleStrokeColor(context.getResources().getColor(strokeColor))
            );
        }

        mapboxMap.addLayer(circleLayer);
    }


    /**
     * The badge view is built once and then kept. droneMarker is created at the first position and
     * after that only moved.
     */
    private View droneMarkerView;
    private Marker droneMarker;
    /**
     * Last heading from setDroneBearing, kept so the icon can be turned again when the map bearing
     * changes.
     */
    private float droneBearing = 0;
    /**
     *
     * @param latLng
     * @return true 表示重绘制了airplane icon
     */
    public boolean setDronePosition(@NonNull LatLng latLng) {
        // Returns false and records nothing while the map is not ready, or when the position
        // equals the last one; otherwise it appends the position to flightTrack and returns true.
        if (mapboxMap == null) {
            return false;
        }
        //不用执行刷新的情况
        if (dronePosition != null && dronePosition.equals(latLng))
            return false;
        dronePosition = latLng;
        flightTrack.add(latLng);
        if (droneMarker == null) {
            if (droneMarkerView == null) {
                droneMarkerView = ExamHelper.createBadgeView(context, R.mipmap.drone_marker);
            }

            droneMarker = ExamHelper.addMarker(context, droneMarkerView, mapboxMap, latLng);
        } else {
            droneMarker.setPosition(latLng);
        }
        return true;
    }
    /**
     * Same as setDronePosition, but first centres the camera on the new position without
     * animation.
     */
    public boolean moveDroneTo(@NonNull LatLng latLng) {
        if (mapboxMap == null) {
            return false;
        }
        //不用执行刷新的情况
        if (dronePosition != null && dronePosition.equals(latLng))
            return false;
        mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        dronePosition = latLng;
        flightTrack.add(latLng);
        if (droneMarker == null) {
            if (droneMarkerView == null) {
                droneMarkerView = ExamHelper.createBadgeView(context, R.mipmap.drone_marker);
            }

            droneMarker = ExamHelper.addMarker(context, droneMarkerView, mapboxMap, latLng);
        } else {
            droneMarker.setPosition(latLng);
        }
        return true;
    }


    /**
     * The heading is stored even without a marker, so it applies once the marker exists and the
     * map next turns.
     */
    public void setDroneBearing(float bearing) {
        droneBearing = bearing;
        if (droneMarker != null) {
            updateMarkerRotation(bearing, mapBearing);

        }
    }
    /**
     * 地图旋转时，只需旋转图标，不需刷新数据
     */
    private float mapBearing = 0f;
    @Override
    public void onMapChanged(int i) {
        // There is nothing to rescale until setRoute has points and setupMap has taken the
        // projection.
        if (points == null || points.size() == 0 || mapboxMap == null || projection == null) {
            return;
        }
        double zoom = mapboxMap.getCameraPosition().zoom;
        double bearing = mapboxMap.getCameraPosition().bearing;
        // A map rotation only changes the icon angle.
        if (bearing != mapBearing) {
            mapBearing = (float) bearing;
            updateMarkerRotation(droneBearing, mapBearing);
        }

        // An unchanged zoom means the screen radius is unchanged too.
        if (lastZoom == zoom) {
            return;
        }
        lastZoom = zoom;
        double distance = GeoUtils.distance(projection.toScreenLocation(circleCenterA)
                , projection.toScreenLocation(circleCenterB));

        //根据缩放重新计算圆的像素半径
        double radiusPx = distance / 2 / density;
        // Each of the eight circle layers gets the radius matching its ratio, and the two bands
        // also get their new stroke width.
        mapboxMap.getLayer("center_point_1_layer").setProperties(PropertyFactory.circleRadius((float) radiusPx));

        mapboxMap.getLayer("center_yellow_point_left_1_layer").setProperties(PropertyFactory.circleRadius((float) (radiusPx * outerRingScale)));
        mapboxMap.getLayer("center_yellow_point_left_2_layer").setProperties(PropertyFactory.circleRadius((float) (radiusPx * innerRingScale)));


        mapboxMap.getLayer("center_point_1_in_layer").setProperties(PropertyFactory.circleRadius((float) (radiusPx * innerScale)),
                PropertyFactory.circleStrokeWidth((float) (radiusPx * (outerScale - innerScale))));

        mapboxMap.getLayer("center_point_2_layer").setProperties(PropertyFactory.circleRadius((float) radiusPx));
        mapboxMap.getLayer("center_yellow_point_right_1_layer").setProperties(PropertyFactory.circleRadius((float) (radiusPx * outerRingScale)));
        mapboxMap.getLayer("center_yellow_point_right_2_layer").setProperties(PropertyFactory.circleRadius((float) (radiusPx * innerRingScale)));
        mapboxMap.getLayer("center_point_2_in_layer").setProperties(PropertyFactory.circleRadius((float) (radiusPx * innerScale)),
                PropertyFactory.circleStrokeWidth((float) (radiusPx * (outerScale - innerScale))));

    }

    /**
     * setDronePosition and moveDroneTo append every position they accept.
     */
    private List<LatLng> flightTrack = new ArrayList<>();

    public List<Position> positions = new ArrayList<Position>();

    private List<List<LatLng>> lineGroups = new ArrayList<>();
    /**
     * The rotation is the stored drone heading minus the map bearing, so the icon keeps its ground
     * heading when the map turns; a drone at 90° on a map turned 30° is drawn at 60°.
     */
    public void updateMarkerRotation(float droneBearing, float mapBearing) {
        if (droneMarker != null) {
            ((MarkerView) droneMarker).setRotation(this.droneBearing - mapBearing);
        }
    }

    /**
     * Colour of the current track segment. It starts as green1, so the first call with any other
     * colour already opens segment 1.
     */
    private int lineColor = R.color.font_color_green1;



    FeatureCollection lineFeatures ;
    /**
     * Segment number, raised each time addTrackPoint gets a colour different from the previous
     * one; it is the suffix of the track source and layer ids.
     */
    private int changeTypeCount = 0;
    /**
     * Points of each segment, keyed by segment number; a segment's list is created together with
     * its first point.
     */
    private HashMap < Integer,List<Position>> recordPoints = new HashMap<>( );

    /**
     * Adds the last drone position; nothing is added before the first position is known.
     */
    public void addCurrentTrackPoint(@ColorRes int lineColorRes) {
        addTrackPoint(dronePosition, lineColorRes);
    }

    /**
     * @param latlng
     * @param lineColorRes 轨迹颜色
     */
    public void addTrackPoint(LatLng latlng, @ColorRes int lineColorRes) {
        //空点或(0,0)点，不添加
        if (latlng == null || (latlng.getLongitude() == 0 && latlng.getLatitude() == 0)) {
            return;
        }
        //数据点的类型改变
        if (lineColorRes != lineColor) {
            changeTypeCount++ ;
        }
        LogUtils.trace("track","----------mLastLineColorInt = color" + ((lineColor == lineColorRes) ? true : false));
        lineColor = lineColorRes;
        //添加点到记录集合中
        if (recordPoints.get(changeTypeCount) == null){
            LogUtils.trace("track","mChangeTypeCount = " + changeTypeCount + "mRecordPoints.get(mLastLineColorInt)==null");
            List<Position> positions = new ArrayList<>();
            positions.add(Position.fromLngLat(latlng.getLongitude(), latlng.getLatitude()));
            //如果没有先初始化1个点
            recordPoints.put(changeTypeCount ,positions);
        }
        else {
            recordPoints.get(changeTypeCount).add(Position.fromLngLat(latlng.getLongitude(), latlng.getLatitude()));
            LogUtils.trace("track","----------mChangeTypeCount = " + changeTypeCount + "mRecordPoints.get(mLastLineColorInt)!=null");
        }


        //绘制轨迹
        drawTrack(recordPoints.get(changeTypeCount),lineColorRes);
    }


    /**
     * Source and layer ids use changeTypeCount, so the layers belong to the current segment; the
     * colour only matters when a segment's layers are first created.
     */
    public void drawTrack(List<Position> features,@ColorRes int lineColorRes) {
        LogUtils.log("track", "features.size()" + features.size());
        LogUtils.log("track", "DrawPoints layer:drone_point_layer" + changeTypeCount);
        // Dots are drawn for every point, the first one included.
        drawPointLayer("drone_point_source" + changeTypeCount, "drone_point_layer" + changeTypeCount, features, lineColorRes, 2);

        //如果只添加了起点位置，则不绘制轨迹
        if ( features.size() < 2) {
            return;
        }

        lineFeatures = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromCoordinates(features))
        });

        //查找源
        GeoJsonSource source = (GeoJsonSource) mapboxMap.getSource("drone_line_source" + changeTypeCount);

        // The line layer is created once per segment with the colour given at that moment; later
        // points only replace its geometry.
        if (source == null) {
            //创建源
            source = new GeoJsonSource("drone_line_source" + changeTypeCount);
            mapboxMap.addSource(source);

            LogUtils.log("track", "DrawLine layer:drone_line_layer" + changeTypeCount);
            mapboxMap.addLayer(new LineLayer("drone_line_layer" + changeTypeCount, "drone_line_source" + changeTypeCount)
                    .withProperties(
                            PropertyFactory.lineCap("round"),
                            PropertyFactory.lineJoin("round"),
                            PropertyFactory.lineWidth(1.5f),
                            PropertyFactory.lineColor(context.getResources().getColor(lineColorRes))
                    ));
        } else {
            LogUtils.log("track", "DrawLine source != null:");
        }
        {
            // This runs for both a new source and an existing one.
            source.setGeoJson(lineFeatures);

        }

    }


    /**
     * Returns for null or empty input. Colour and radius are fixed when the source is first
     * created, and later calls only replace the MultiPoint.
     */
    private void drawPointLayer(@NonNull String sourceName, @NonNull String layerName, List<Position> features, @ColorRes int colorRes, float circleRadius) {
        if (features == null || features.size() == 0) {
            return;
        }

        //查找源
        GeoJsonSource source = (GeoJsonSource) mapboxMap.getSource(sourceName);

        FeatureCollection featureCollection = FeatureCollection.fromFeatures(
                new Feature[]{Feature.fromGeometry(MultiPoint.fromCoordinates(features))});

        if (source == null) {

            //创建源
            source = new GeoJsonSource(sourceName);
            mapboxMap.addSource(source);
            //添加图层
            CircleLayer layer = new CircleLayer(layerName, sourceName);
            layer.setProperties(
                PropertyFactory.circleRadius(circleRadius),
                PropertyFactory.circleColor(context.getResources().getColor(colorRes))
            );

            mapboxMap.addLayer(layer);
        }

        source.setGeoJson(featureCollection);

    }

    /**
     * Last position accepted by setDronePosition or moveDroneTo; null until the first one.
     */
    private LatLng dronePosition;

    /**
     * The delay uses RxJava's timer and the camera is set on the main thread; route point 2 must
     * exist by then, and errors are only printed.
     */
    public void zoomCameraLater() {
        //延时后将相机移到第三个点并设置缩放级别
        Observable
                .timer(30L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                               @Override
                               public void accept(Long aLong) throws Exception {
                                   CameraPosition cameraPosition = new CameraPosition.Builder().target(points.get(2)).zoom(19.5).build();
                                   mapboxMap.setCameraPosition(cameraPosition);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });

    }

    /**
     * Read once in setupMap to decide whether taps build a fence.
     */
    private boolean clickEnabled = false;
    /**
     * Number of fence points placed; 4 means the next tap resets the fence.
     */
    private int selectedCount = 0;
    /**
     * Held until setupMap when addSelectedPoints is called before the map is ready.
     */
    private List<LatLng> waitingPoints;

    /**
     * Draws an existing fence: one marker per point and a polyline through the points in the given
     * order, with no closing point added. selectedCount becomes the list size, so with four points
     * the next tap clears them.
     */
    public void addSelectedPoints(List<LatLng> points) {
        if (points == null) {
            return;
        }
        // Points given before the map is ready are kept until setupMap draws them.
        if (mapboxMap == null) {
            waitingPoints = points;
            return;
        }
        selectedCount = points.size();
        for (LatLng point : points) {

            Marker marker = GeoUtils.addMarker(mapboxMap, point, "位置" + (selectedCount + 1));
            pointMarkers.add(marker);
        }
        drawRoute(points);
    }

    /**
     * Receives the closed fence, with the first point repeated at the end.
     */
    public interface RouteSelectedListener {
        void onRouteSelected(List<LatLng> points);
    }

    /**
     * 移除所有无人机轨迹点和线的图层
     */
    public void clearDroneLayers( ){
        LogUtils.trace("map","onDestroy");
        // Removes the layers of every segment from 0 to changeTypeCount; their sources stay on the
        // map, and neither the segment counter nor the recorded points are reset.
        for (int i = 0; i <= changeTypeCount; i++) {
            if (mapboxMap != null) {
                mapboxMap.removeLayer("drone_point_layer" + i);
                mapboxMap.removeLayer("drone_line_layer" + i);
            }
        }
    }
}
