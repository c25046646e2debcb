/*
 * Shows one pager page per RetrieveCpdPoints record, each with a donut chart and text for
 * achieved, remaining and pending CPD points and compliance status. instantiateItem inflates the
 * page and adds it to the container. A suspended record shows only its suspended message.
 * Otherwise it builds up to two DecoView series on a 0..maxPoints range: dark gray for achieved
 * plus pending, and orange for achieved. The add-key button posts EVENT_SHERYAN_ADD_CDP_KEY with
 * that page's record on the default EventBus. The page view itself is the page key, which
 * isViewFromObject and destroyItem rely on.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.RetrieveCpdPoints;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CpdPointsPagerAdapter extends PagerAdapter {

    private Context context;

    private List<RetrieveCpdPoints> cpdPoints;
    private LayoutInflater inflater;

    /**
     * Arc line width: 10dp converted to pixels once when the adapter is created.
     */
    private final float chartStrokeWidth = Utils.dpToPx(10);

    /**
     * Recomputed for every non-suspended page in instantiateItem and read only within that call;
     * 100 is just the starting value.
     */
    float maxPoints = 100;

    public CpdPointsPagerAdapter(Context context, List<RetrieveCpdPoints> cpdPoints) {
        this.context = context;
        this.cpdPoints = cpdPoints;
    }

    @Override
    public int getCount() {
        return cpdPoints.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the object returned by instantiateItem, the inflated page root, to be a
        // RelativeLayout.
        container.removeView((RelativeLayout) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot false and added explicitly below, so the same view can be
        // returned as the page key.
        View itemView = inflater.inflate(R.layout.layout_cpdpoints_item, container, false);

        DecoView myArc = (DecoView) itemView.findViewById(R.id.dynamicArcView);
        final TextView achivedText = (TextView) itemView.findViewById(R.id.achievedText);
        final TextView remainingText = (TextView) itemView.findViewById(R.id.remainingText);
        final TextView pendingText = (TextView) itemView.findViewById(R.id.pendingCPDPointsText);
        final TextView chartPendingText = (TextView) itemView.findViewById(R.id.toolbar_title);
        final TextView statusText = (TextView) itemView.findViewById(R.id.statusText);
        Button addKeyButton = (Button)itemView.findViewById(R.id.addCpdKeyButton);
        TextView suspendedText = (TextView)itemView.findViewById(R.id.suspendedText);

        TextView summaryLabelText = (TextView)itemView.findViewById(R.id.not_active_pending_date);
        TextView addCpdTextSummary = (TextView)itemView.findViewById(R.id.achievedCpdText);
        TextView pendingTextSummary = (TextView)itemView.findViewById(R.id.pendingCpdText);

        RelativeLayout pendingLayout = (RelativeLayout)itemView.findViewById(R.id.pendingLayout);

        addKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The record is looked up by the page position captured when the page was built.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHERYAN_ADD_CDP_KEY, cpdPoints.get(position)));
            }
        });

        // Added before the suspended check, so suspended pages are still placed in the pager.
        container.addView(itemView);

        // Suspended records hide the chart, point labels, button and pending layout, and return
        // early, so none of the chart or status logic below runs.
        if (cpdPoints.get(position).getIsSuspended()) {
            myArc.setVisibility(View.GONE);
            achivedText.setVisibility(View.GONE);
            remainingText.setVisibility(View.GONE);
            pendingText.setVisibility(View.GONE);
            chartPendingText.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            addKeyButton.setVisibility(View.GONE);
            suspendedText.setVisibility(View.VISIBLE);
            suspendedText.setText(cpdPoints.get(position).getSuspendedText());
            pendingLayout.setVisibility(View.GONE);
            return itemView;
        }

        float thisYearCPDPoint = cpdPoints.get(position).getThisYearCPDPoints();
        float pendingCPDPoint = cpdPoints.get(position).getPendingCPDPoints();
        float requiredCPDPoints = cpdPoints.get(position).getRequiredCPDPoints();

        // The range covers whichever is larger, so neither arc passes the end: required 50,
        // achieved 30 and pending 40 give maxPoints 70.
        maxPoints = Math.max(requiredCPDPoints, thisYearCPDPoint + pendingCPDPoint);

        // Clears any series on this view and configures a full 360-degree circle starting at angle
        // 0.
        myArc.deleteAll();

        myArc.configureAngles(360, 0);

        // With maxPoints zero or less, no series are built, but the labels below are still filled
        // in.
        if (maxPoints > 0) {
            SeriesItem.Builder seriesItem1 = new SeriesItem.Builder(context.getResources().getColor(R.color.dark_gray))
                    .setRange(0, maxPoints, 0)
                    .setInitialVisibility(false)
                    .setLineWidth(chartStrokeWidth)
                    .setCapRounded(true)
                    .setSpinClockwise(true)
                    .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                    .setSpinDuration(1000L);

            final SeriesItem seriesItem = seriesItem1.build();
            // The gray series is added only with nonzero pending points. It animates to achieved
            // (negative treated as 0) plus pending, so with achieved 30 and pending 40 it reaches
            // 70 and the gray part beyond the orange arc stands for pending points.
            if (pendingCPDPoint != 0) {
                int series1Index = myArc.addSeries(seriesItem);
                myArc.addEvent(new DecoEvent.Builder((thisYearCPDPoint > 0 ? thisYearCPDPoint : 0) + pendingCPDPoint)
                        .setIndex(series1Index)
                        .setDelay(400L)
                        .build());
            }
            seriesItem.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                @Override
                public void onSeriesItemDisplayProgress(float percentComplete) {

                }

                @Override
                public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {

                }
            });

            // With pending points, the achieved arc stops at 95% so the pending arc stays visible
            final float achievedEndPoint = (pendingCPDPoint != 0 && thisYearCPDPoint / maxPoints > 0.95)
                    ? maxPoints * 0.95f : thisYearCPDPoint;
            // Final copy read by the listener below to show the exact achieved total once the
            // animation ends.
            final float thisYearCPDPointFinal = thisYearCPDPoint;

            // Orange achieved series on the same range. With achieved 98, pending 5 and required
            // 100, maxPoints is 103 and 98/103 exceeds 0.95, so the arc stops at 97.85 while the
            // label still ends at 98.00.
            SeriesItem.Builder seriesItem2 = new SeriesItem.Builder(context.getResources().getColor(R.color.orange))
                    .setRange(0, maxPoints, 0)
                    .setInitialVisibility(false)
                    .setLineWidth(chartStrokeWidth)
                    .setCapRounded(true)
                    .setSpinClockwise(true)
                    .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                    .setSpinDuration(1000L);

            SeriesItem seriesItem22 = seriesItem2.build();
            // Zero or negative achieved points get no orange series, so both labels are set
            // directly here, since no animation listener will update them.
            if (thisYearCPDPoint <= 0) {
                achivedText.setText("" + String.format(Locale.US, "%.2f", thisYearCPDPoint));
                addCpdTextSummary.setText("" + String.format(Locale.US, "%.2f", thisYearCPDPoint));
            } else {
                int series2Index = myArc.addSeries(seriesItem22);
                // Starts 100 ms before the gray series, which uses a 400 ms delay.
                myArc.addEvent(new DecoEvent.Builder(achievedEndPoint)
                        .setIndex(series2Index)
                        .setDelay(300L)
                        .build());
            }

            seriesItem22.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                @Override
                public void onSeriesItemDisplayProgress(float percentComplete) {

                }

                @Override
                public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                    // The labels follow the animated value. When it reaches achievedEndPoint
                    // exactly, they switch to the real total, so an arc clamped at 95% still
                    // reports the true number.
                    achivedText.setText("" + String.format(Locale.US, "%.2f", currentPosition));
                    addCpdTextSummary.setText("" + String.format(Locale.US, "%.2f", currentPosition));
                    if (currentPosition == achievedEndPoint) {
                        achivedText.setText("" + String.format(Locale.US, "%.2f", thisYearCPDPointFinal));
                        addCpdTextSummary.setText("" + String.format(Locale.US, "%.2f", thisYearCPDPointFinal));
                    }
                }
            });
        }

        // Remaining is required minus achieved, so required 50 and achieved 30 show "20.00" and
        // the points string. A negative result only happens when the view is hidden just below.
        remainingText.setText(String.format(Locale.US,"%.2f", requiredCPDPoints - thisYearCPDPoint) + " " + context.getString(R.string.text_points));
        pendingText.setText(String.format(Locale.US,"%.2f", pendingCPDPoint) + " " + context.getString(R.string.text_points) );
        pendingTextSummary.setText(String.format(Locale.US,"%.2f", pendingCPDPoint) + " " + context.getString(R.string.text_points) );

        // Set now so the label has a value before the animation starts; the orange listener
        // overwrites it while animating.
        achivedText.setText("" + String.format(Locale.US, "%.2f", thisYearCPDPoint));

        // Compliant pages hide the remaining label with INVISIBLE, which keeps its space, and hide
        // the pending layout entirely.
        if (requiredCPDPoints <= thisYearCPDPoint) {
            remainingText.setVisibility(View.INVISIBLE);
            pendingLayout.setVisibility(View.GONE);

            statusText.setText(context.getString(R.string.cpd_compliant));
        } else {
            remainingText.setVisibility(View.VISIBLE);
            // The default deadline is the text_nov_30 string followed by the current year. It is
            // used when the record has no expiry date.
            String professionalLicenseExpiryDate = context.getString(R.string.text_nov_30) + " " + Utils.DateUtils2.getYear(new Date());

            if (cpdPoints.get(position).getProfessionalLicenseExpiryDate() != null && !cpdPoints.get(position).getProfessionalLicenseExpiryDate().isEmpty()) {
                // The expiry string is parsed with the pattern "yyyy-MM-dd'T'hh:mm:ss.s" and shown
                // as "dd MMM yyyy".
                professionalLicenseExpiryDate = Utils.DateUtils2.formatDate(
                        Utils.DateUtils2.parseDate(cpdPoints.get(position).getProfessionalLicenseExpiryDate(), "yyyy-MM-dd'T'hh:mm:ss.s"),
                        "dd MMM yyyy");
            }

            statusText.setText(context.getString(R.string.non_cpd_compliant) + " " + professionalLicenseExpiryDate);
        }

        // With no pending points, both pending labels on the chart are hidden; pendingTextSummary
        // was still set above.
        if (pendingCPDPoint == 0){
            chartPendingText.setVisibility(View.GONE);
            pendingText.setVisibility(View.GONE);
        }
        return itemView;
    }

}
