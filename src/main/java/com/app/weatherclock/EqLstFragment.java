/*
 * Downloads an earthquake list as JSON from a URL kept in preferences, shows a spinning overlay
 * while it works, and fills a ListView with the parsed entries. onActivityCreated finds the views
 * and calls getEqData, which starts DownloadTask when online. DownloadTask's result goes through
 * quote conversion and array validation into showList, which stores it in final_eq_data and starts
 * LoadListTask to parse it and set the adapter. A 40-second CountDownTimer, started with each
 * download, gives up if the download has not finished. The tasks share eq_data, final_eq_data,
 * get_data, the timer and the three views through the fragment's fields.
 */
package com.app.weatherclock;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EqLstFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";




    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public EqLstFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the argument bundle so that onCreate can read them back into mParam1
     * and mParam2, including after the fragment is recreated.
     */
    public static EqLstFragment newInstance(String param1, String param2) {
        EqLstFragment fragment = new EqLstFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    RelativeLayout loadinglayout;
    ImageView loading_img;
    /**
     * Set in DownloadTask.onPreExecute to the running task, so that handleResult and the timer's
     * onFinish can cancel it.
     */
    public AsyncTask<Void, Integer, Boolean> get_data = null;
    /**
     * Written on the background thread by fetchData and read on the main thread by handleResult.
     */
    public String eq_data = null;
    ListView lst_eq;

    public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
        public WeatherPrefs prefs;

        public DownloadTask() {
            prefs = new WeatherPrefs();
        }

        /**
         * Returns null in every case, so the Boolean passed on to handleResult is never used. The
         * only effect is storing the body in eq_data, and only when it parses as a JSON array. A
         * request exception is printed and the body is still checked. When offline or detached,
         * eq_data keeps its earlier value.
         */
        protected Boolean fetchData(Void... params) {
            if (getActivity() != null && prefs.isOnline(getActivity())) {
                HttpRequest request = new HttpRequest(prefs.getStringPref(getActivity(), "eq_list_url"));
                try {
                    request.execute(HttpRequest.HttpMethod.GET);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (request.getBody() != null && jsonArrayValidate(request.getBody())) {
                    eq_data = request.getBody();
                }
            }
            return null;
        }

        protected void handleResult(Boolean result) {
            // Null, empty or whitespace-only text skips to the error toast.
            if (eq_data != null && !eq_data.trim().equals("")) {
                // Quotes are converted before showList, which converts them again before
                // validating, so the check is made on the converted text: data that no longer
                // parses after conversion (an apostrophe inside a value) takes the error path.
                if (jsonArrayValidate(prefs.doubleToSingleQuote(eq_data))) {
                    eq_data = prefs.doubleToSingleQuote(eq_data);
                    try {
                        showList(eq_data);
                        get_data.cancel(true);

                        // Stopping the timer here keeps its onFinish from showing the timeout
                        // toast and hiding the overlay while LoadListTask is still running.
                        if (CountdownTimer != null) {
                            CountdownTimer.cancel();
                        }
                        // the list task hides the loading view when it finishes
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "مشکلی پیش آمده است، دوباره سعی کنید", Toast.LENGTH_LONG).show();
                    }
                    get_data.cancel(true);

                    if (CountdownTimer != null) {
                        CountdownTimer.cancel();
                    }
                }
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "مشکلی پیش آمده است، دوباره سعی کنید", Toast.LENGTH_LONG).show();
                }
                get_data.cancel(true);

                if (CountdownTimer != null) {
                    CountdownTimer.cancel();
                }
            }

            // Reached only on the error paths, since the success and exception branches return
            // first.
            stop_loading();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return fetchData(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Assigned on the main thread before doInBackground starts, so get_data is already set
            // when handleResult or the timer's onFinish calls cancel on it.
            get_data = this;

            start_loading();

            // Runs 40000 ms with 1000 ms ticks that do nothing. On finish it shows a timeout toast
            // and cancels the download, so AsyncTask skips onPostExecute. It then hides the
            // overlay.
            CountdownTimer = new CountDownTimer(40000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید", Toast.LENGTH_LONG).show();
                    }
                    get_data.cancel(true);
                    stop_loading();
                }
            }.start();

        }
    }

    CountDownTimer CountdownTimer;

    /**
     * Hands the validated text from showList to LoadListTask.fetchItems on its background thread.
     */
    public String final_eq_data = null;
    public class LoadListTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Replaced by the parser's result. It stays empty if final_eq_data is null or the fragment
         * is detached, which leads to the error toast in showItems.
         */
        public ArrayList items = new ArrayList();

        @Override
        protected Boolean doInBackground(Void... params) {
            return fetchItems(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showItems(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the old list before the overlay is shown, so stale entries don't show under
            // it.
            lst_eq.setAdapter(null);
            lst_eq.invalidate();
            start_loading();

        }

        /**
         * Returns null in every case. The parsed items reach showItems only through the items
         * field.
         */
        protected Boolean fetchItems(Void... params) {
            if (final_eq_data != null) {
                if (getActivity() != null) {
                    items = new WeatherParser().parseEarthquakes(getActivity(), final_eq_data);
                }
            }
            return null;
        }

        protected void showItems(Boolean result) {
            // A null or empty list gives the error toast instead of an empty adapter. The overlay
            // is hidden either way.
            if (items != null && items.size() != 0) {
                if (getActivity() != null) {
                    EarthquakeListAdapter favoritesListAdapter = new EarthquakeListAdapter(getActivity(), R.layout.eq_list_item, items);
                    lst_eq.setAdapter(favoritesListAdapter);
                    lst_eq.setDivider(null);
                    lst_eq.setDividerHeight(0);
                }
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "مشکلی پیش آمده است، دوباره سعی کنید", Toast.LENGTH_LONG).show();
            }
            stop_loading();
        }

    }

    /**
     * Runs LoadListTask on the thread pool, so it does not wait behind other tasks queued on
     * AsyncTask's default serial executor.
     */
    public void showList(String eq_data){
        if(jsonArrayValidate(new WeatherPrefs().doubleToSingleQuote(eq_data))){
            if(eq_data!=null) {
                try {

                    final_eq_data = eq_data;
                    new LoadListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Checks connectivity before starting a download. DownloadTask checks again on its own thread
     * before making the request.
     */
    public void getEqData(){
        WeatherPrefs prefs = new WeatherPrefs();

        if(getActivity()!=null) {
            if (prefs.isOnline(getActivity())) {
                new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "اتصال اینترنتی یافت نشد", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * True only when org.json parses the whole string as a JSONObject.
     */
    public boolean jsonValidate(String mjsonstring){
        boolean state = false;
        try{
            JSONObject jsObj=new JSONObject(mjsonstring);
            state = true;
        }catch(JSONException e) {
            state = false;
        }
        return state;
    }


    /**
     * True only when the text parses as a top-level JSON array, so a response that is a single
     * object fails.
     */
    public boolean jsonArrayValidate(String mjsonstring){
        boolean state = false;
        try{
            JSONArray jsObj=new JSONArray(mjsonstring);
            state = true;
        }catch(JSONException e) {
            state = false;
        }
        return state;
    }

    /**
     * bringToFront puts the overlay above the ListView in the RelativeLayout.
     */
    public void start_loading() {
        loadinglayout.setVisibility(View.VISIBLE);
        loadinglayout.bringToFront();
        rotateLoading();
    }

    /**
     * Turns the image 20000 degrees, about 55.6 turns, around its centre over 300000 ms. That
     * averages about 0.19 turns per second. Only the last interpolator set applies, so the spin
     * slows toward the end, and fillAfter holds the final angle.
     */
    public void rotateLoading() {
        Animation rotation = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setDuration(300000);
        rotation.setFillAfter(true);
        loading_img.startAnimation(rotation);
    }

    /**
     * INVISIBLE rather than GONE, so the overlay keeps its place in the layout.
     */
    public void stop_loading() {
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img.clearAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView is non-null here because onCreateView returned the inflated layout. The views
        // must be found before getEqData, since start_loading and LoadListTask use them.
        loadinglayout = (RelativeLayout) getView().findViewById(R.id.loadin_layout);
        loading_img = (ImageView) getView().findViewById(R.id.loading_img);
        lst_eq = (ListView) getView().findViewById(R.id.lst_eq);

        getEqData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_eq_list, container, false);
    }

    /**
     * Forwards the uri to the host activity, and does nothing while detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that doesn't implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed makes no calls into a host the fragment has left.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
