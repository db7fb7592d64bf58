/*
 * Lists the provinces read from CityDatabase in a ListView. onCreateView inflates the layout, then
 * onActivityCreated looks up the list and spinner views and starts ProvinceLoadTask on the thread
 * pool. The task's background step fills eq_provinces from CityDatabase.getStates, and its
 * main-thread step wraps that list in a StateAlertAdapter. onAttach rejects any host that does not
 * implement OnFragmentInteractionListener, and onDetach clears it. newInstance stores two string
 * arguments that onCreate reads back.
 */
package com.app.weatherclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link EqProvFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link EqProvFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EqProvFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public AsyncTask<Void, Integer, Boolean> setProvList = null;

    /**
     * Starts empty and is replaced whole by the background load, which showProvinces reads
     * afterwards.
     */
    ArrayList<Province> eq_provinces        = new ArrayList<>();
    ListView            lst_eq_prov         ;

    RelativeLayout loadinglayout;
    ImageView loading_img;


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public EqProvFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EqProvFragment.
     */
    public static EqProvFragment newInstance(String param1, String param2) {
        EqProvFragment fragment = new EqProvFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The arguments bundle is kept when the system re-creates the fragment, which plain fields
        // are not.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True only when the string parses as a JSON object; a JSON array or malformed text gives
     * false.
     */
    public boolean jsonValidate(String result) {
        try {
            new JSONObject(result);
            return true;
        } catch (JSONException ex) {
            return false;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        loadinglayout       = getView().findViewById(R.id.loadin_layout);
        loading_img         = getView().findViewById(R.id.loading_img);
        lst_eq_prov         = getView().findViewById(R.id.prov_eq);

        // A new load starts each time onActivityCreated runs; this task never shows the spinner.
        new ProvinceLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @SuppressLint("StaticFieldLeak")
    public class ProvinceLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... mess) {
            return loadProvinces(mess);
        }

        public Boolean loadProvinces(Void... mess){

            // Skips the database read if the fragment is detached, leaving the previous list,
            // which is empty at first.
            if (getActivity() != null) {
                CityDatabase db = new CityDatabase();
                // The field is replaced off the main thread, and AsyncTask runs onPostExecute
                // after doInBackground completes, so showProvinces sees the new list.
                eq_provinces = db.getStates(getActivity());
            }

            return null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            showProvinces(result);
        }

        public void showProvinces(Boolean result){

            // Binds the adapter only when there are provinces and the fragment is still attached;
            // otherwise the ListView stays as it was.
            if (eq_provinces != null && eq_provinces.size() != 0 && getActivity() != null) {
                StateAlertAdapter adapter = new StateAlertAdapter(getActivity(), R.layout.eq_prov_item, eq_provinces);
                lst_eq_prov.setAdapter(adapter);
                // Dividers are removed so the rows sit flush against each other.
                lst_eq_prov.setDivider(null);
                lst_eq_prov.setDividerHeight(0);
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_eq_prov, container, false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener fails at once with a RuntimeException.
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
        // Once the host is dropped, onButtonPressed does nothing.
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

    /**
     * Brings the overlay in front of its siblings and starts the image turning; stop_loading
     * undoes both.
     */
    public void start_loading() {
        loadinglayout.setVisibility(View.VISIBLE);
        loadinglayout.bringToFront();
        rotateLoading();
    }

    public void rotateLoading() {
        // Rotates about the centre by 20000 degrees over 30000*10 = 300000 ms; the last
        // setInterpolator call wins, so the rotation decelerates, and fillAfter holds the end
        // angle.
        Animation a = new RotateAnimation(0.0f, 20000.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setInterpolator(new DecelerateInterpolator());
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.setInterpolator(new DecelerateInterpolator());
        a.setDuration(30000*10);
        a.setFillAfter(true);
        loading_img.startAnimation(a);
    }

    public void stop_loading() {
        // INVISIBLE hides the overlay but keeps its space, and clearAnimation stops the image
        // turning.
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img.clearAnimation();
    }

}
