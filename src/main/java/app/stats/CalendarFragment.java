/*
 * Shows a month calendar of practices and lists the practices of one day under it. On view
 * creation, course names are loaded on a background thread, and the course picker dialog is built
 * afterwards on the main thread. On each start and resume, a PracticeLoader gathers timer and mala
 * practices, both stored and offline, off the main thread. Back on the main thread it marks every
 * practice that passes selectedFilter as a calendar event, collects the events for
 * secondTab.startTime's day, and rebuilds the recycler around the shared practices list. Tapping a
 * row opens SaveTimerPracticeActivity or SaveMalaPracticeActivity with that practice's details as
 * extras.
 */
package app.stats;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import app.ui.handlers.ActivityFinishListener;
import app.ui.handlers.ExitConfirmListener;
import app.ui.handlers.PlayClickListener;

import io.realm.RealmResults;

import loading.LoadResult;

import app.model.AppPreferences;
import app.model.Course;
import app.model.Announcement;
import app.model.Assignment;
import app.model.ScheduleEntry;
import app.data.NoteRepository;
import app.data.PracticeStore;
import app.data.SessionStore;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

import practices.Practice;
import practices.PracticeSwipeCallback;

import statistics.SecondTabFragment;

import types.PracticeKinds;

import utils.StatsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CalendarFragment extends androidx.fragment.app.Fragment {
    /**
     * Set in onCreateView. It renders the heading as the full month name, a comma and the
     * four-digit year, in the device locale.
     */
    public SimpleDateFormat monthFormat;
    public CompactCalendarView calendarView;
    public RelativeLayout practiceSelectLayout;
    public TextView selectedText,principalDateView;
    public RecyclerView recyclerView;
    public FragmentActivity activity;
    public View rootView;
    public AlertDialog courseDialog;
    /**
     * Raw lists. courseList gets each loaded Course in query order. practices is the very list
     * handed to the adapter, so clearing or adding to it changes what the adapter holds.
     */
    public ArrayList courseList, practices;
    /**
     * Filled on the executor thread and read on the main thread by the dialog's adapter. It holds
     * one name per course, then "All courses" as the last entry.
     */
    public final ArrayList<String> courseNames = new ArrayList<>();
    /**
     * "all" keeps every practice. Any other value keeps only practices whose name equals it
     * exactly.
     */
    public String selectedFilter;
    public RealmResults<Course> realmCourses;
    public ImageView arrowLeft,arrowRight;
    /**
     * Replaced by a new adapter on every call to setupRecyclerView.
     */
    public CalendarFragment.PracticeAdapter adapter;
    /**
     * Its startTime chooses the day whose practices the list shows.
     */
    public SecondTabFragment secondTab;
    public StatsFragment statsFragment;

    public CalendarFragment(SecondTabFragment secondTab, StatsFragment statsFragment) {
        this.secondTab = secondTab;
        this.statsFragment = statsFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        AppPreferences.setupWindow(requireActivity().getWindow());

        // Loaded once per view creation and shared with the course dialog's rows.
        Typeface tf = Typeface.createFromAsset(requireContext().getAssets(), "opensans.ttf");
        calendarView = rootView.findViewById(R.id.calendar);
        practiceSelectLayout = rootView.findViewById(R.id.practice_select);
        selectedText = rootView.findViewById(R.id.selected_text);
        selectedText.setTypeface(tf);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        principalDateView = rootView.findViewById(R.id.principalDateTextView);
        principalDateView.setTypeface(tf);
        arrowLeft = rootView.findViewById(R.id.arrowLeft);
        arrowRight = rootView.findViewById(R.id.arrowRight);

        // The heading starts at the current month and is passed through StatsUtils.capitalize
        // before display.
        monthFormat = new SimpleDateFormat("MMMM, yyyy", Locale.getDefault());
        String initialMonthYear = monthFormat.format(new Date());
        principalDateView.setText(StatsUtils.capitalize(initialMonthYear));

        selectedFilter = "all";

        calendarView.setFirstDayOfWeek(Calendar.SUNDAY);

        // Fresh lists for each view creation. Course loading appends to courseList, and each
        // practice load clears and refills practices.
        courseList = new ArrayList<>();
        practices = new ArrayList<>();

        // Captured here because the posted dialog builder runs later, on the main thread.
        activity = requireActivity();
        // A new executor is created on each view creation. Its mainHandler builds the course
        // dialog once the names are loaded.
        BackgroundExecutor backgroundExecutor = new BackgroundExecutor();
        backgroundExecutor.executor.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The query runs on the executor thread, so
                                                    // realmCourses is read on that same thread.
                                                    realmCourses = app.data.CourseRepository.getAllCourses();
                                                    // Courses are appended in query order, so
                                                    // courseNames index i names courseList entry i. "All
                                                    // courses" then sits at index size minus one, which
                                                    // is the split CourseSelectListener uses.
                                                    for (Course course : realmCourses) {
                                                        courseList.add(course);
                                                        courseNames.add(course.getName());
                                                    }
                                                    courseNames.add("All courses");
                                                    // The dialog and its click listener are created on
                                                    // the main thread only after every name is in. Until
                                                    // then, this code gives practiceSelectLayout no
                                                    // listener.
                                                    backgroundExecutor.mainHandler.post(() -> {
                                                        courseDialog = new AlertDialog.Builder(activity)
                                                                .setAdapter(new FontListAdapter(activity, courseNames, tf), new ExitConfirmListener(backgroundExecutor, 3))
                                                                .create();
                                                        practiceSelectLayout.setOnClickListener(new ActivityFinishListener(backgroundExecutor, 6));
                                                    });
                                                }
                                            }
        );
        // Its one task is queued, so its thread ends once the task has run.
        backgroundExecutor.executor.shutdown();

        arrowRight.setOnClickListener(new PlayClickListener(this,5));

        arrowLeft.setOnClickListener(new ActivityFinishListener(this, 5));

        calendarView.setListener(new CalendarEventListener(this));

        return rootView;
    }

    /**
     * Bundles the fragment, a single-thread executor and a main-looper Handler, so that listeners
     * built from it can reach all three.
     */
    public final class BackgroundExecutor {
        public final CalendarFragment fragment = CalendarFragment.this;
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
        /**
         * Runnables posted to this handler run on the UI thread.
         */
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Each instance owns its own single-thread executor. onResume() and onStart() each create a new loader, so
     * every call starts a fresh executor.
     */
    public final class PracticeLoader {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        public final void loadPractices() {
            executor.execute(() -> {
                // Every stored practice, timer and mala, sent to the server or still offline.
                List<Practice> all = new ArrayList<>();
                // Each source becomes a Practice of type "TIMER" or "MALA". Stored practices carry
                // their id as text through "" + concatenation (an id of 42 becomes "42"), while
                // offline ones carry "offline" in that slot.
                for (Announcement a : SessionStore.getAllTimePractices()) {
                    all.add(new Practice("TIMER", a.getId(), "" + a.getCalvevexId(), a.getCourseName(), a.getElapsed(), a.getFeeling(), a.getPlace(), a.getNotes(), a.getDate()));
                }
                for (app.model.Event e : SessionStore.getAllOfflineTimePractices()) {
                    all.add(new Practice("TIMER", e.getId(), "offline", e.getCourseName(), e.getElapsed(), e.getFeeling(), e.getPlace(), e.getNotes(), e.getDate()));
                }
                for (ScheduleEntry s : PracticeStore.getAllMalaPractices()) {
                    // withBeads adds the bead count, mala count and mala size that only mala rows
                    // use.
                    all.add(new Practice("MALA", s.getId(), "" + s.getCalvevexId(), s.getCourseName(), s.getElapsed(), s.getFeeling(), s.getPlace(), s.getNotes(), s.getDate()).withBeads(s.getBeads(), s.getMalas(), s.getMalaSize()));
                }
                for (Assignment s : NoteRepository.getAllOfflineMalaPractices()) {
                    all.add(new Practice("MALA", s.getId(), "offline", s.getCourseName(), s.getElapsed(), s.getFeeling(), s.getPlace(), s.getNotes(), s.getDate()).withBeads(s.getBeads(), s.getMalas(), s.getMalaSize()));
                }
                // Calendar and recycler views may only be touched on the main thread, hence the
                // post.
                mainHandler.post(() -> {
                    // Each practice of the course filter marks its day, and the day shown (today,
                    // or the one last tapped) lists its own.
                    calendarView.removeAllEvents();
                    for (Practice practice : all) {
                        // For example, with the filter set to "all" every practice gets a marker.
                        // With a course name, only practices of that exact name do.
                        if (selectedFilter.equals("all") || practice.name.equals(selectedFilter)) {
                            // The event keeps the Practice as its data, time-stamped in
                            // milliseconds, so a day's events can be turned back into list rows.
                            calendarView.addEvent(new Event(ContextCompat.getColor(calendarView.getContext(), R.color.colorAccent), practice.date.getTime(), practice));
                        }
                    }
                    List<LoadResult> day = new ArrayList<>();
                    // Only events on the day of secondTab.startTime are taken, so the list shows
                    // that single day.
                    for (Event event : calendarView.getEvents(secondTab.startTime)) {
                        day.add(new LoadResult(event.getData()));
                    }
                    // Emptied so that the list holds only this load's day.
                    CalendarFragment.this.practices.clear();
                    addPractices(day);
                });
            });
            // Its one load is queued, so its thread ends once the load has run.
            executor.shutdown();
        }

        /**
         * A null list is ignored. Otherwise each result's data is cast to Practice and appended to
         * the shared list, and the recycler is rebuilt. Nothing is cleared first, so repeated
         * calls would add to what is there; loadPractices clears the list before it calls this.
         */
        public final void addPractices(List<LoadResult> practices) {
            if (practices != null) {
                for (LoadResult result : practices) {
                    // The cast holds because every event on the calendar was added at the addEvent
                    // call above with a Practice as its data.
                    Practice practice = (Practice) result.data;
                    CalendarFragment.this.practices.add(practice);
                }
                // A new adapter is built around the shared list instead of notifying the old one.
                setupRecyclerView(CalendarFragment.this, CalendarFragment.this.practices);
            }
        }
    }

    /**
     * Binds Practice rows. practiceList is the list object it was given, which is the fragment's
     * practices list when setupRecyclerView built it.
     */
    public final class PracticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<Practice> practiceList;

        public final class PracticeViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout frameLayout;
            public TextView courseNameView,elapsedView,counterView;
            public ImageView feelingImage, placeImage, malasImage, notesImage;
            public RelativeLayout foregroundLayout;

            /**
             * Looks up each row view once per inflated item, so that binding does not search the
             * layout again.
             */
            public PracticeViewHolder(View view) {
                super(view);
                frameLayout = view.findViewById(R.id.frameLayout);
                courseNameView = view.findViewById(R.id.course_name);
                elapsedView = view.findViewById(R.id.eleapsed);
                feelingImage = view.findViewById(R.id.feeling_image);
                placeImage = view.findViewById(R.id.place_image);
                notesImage = view.findViewById(R.id.notes_image);
                malasImage = view.findViewById(R.id.malas_image);
                foregroundLayout = view.findViewById(R.id.view_foreground);
                counterView = view.findViewById(R.id.counterBeadsTextView);

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
            View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.practice_item, parentView, false);
            return new PracticeViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PracticeViewHolder holder = (PracticeViewHolder) viewHolder;

            // The typeface is loaded from assets again on every bind.
            Typeface tf = Typeface.createFromAsset(requireContext().getAssets(), "opensans.ttf");
            final Practice practice = this.practiceList.get(position);

            holder.courseNameView.setText(practice.name);
            holder.courseNameView.setTypeface(tf);
            holder.elapsedView.setText(practice.time);
            holder.elapsedView.setTypeface(tf);

            // The notes icon becomes visible only when the notes are neither null nor empty.
            if(practice.notes != null && !practice.notes.equals("")) holder.notesImage.setVisibility(View.VISIBLE);

            // Only "MALA" rows show the bead counter. Other rows use INVISIBLE, which keeps the
            // space the counter takes in the layout.
            if(practice.type.equals("MALA")) {
                holder.malasImage.setVisibility(View.VISIBLE);
                holder.counterView.setVisibility(View.VISIBLE);
                holder.counterView.setText(practice.beads);
                holder.counterView.setTypeface(tf);
            } else {
                holder.malasImage.setVisibility(View.INVISIBLE);
                holder.counterView.setVisibility(View.INVISIBLE);
            }

            // The listener captures the practice of this bind, so a rebind of the holder replaces
            // it with the new row's practice.
            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;

                    // The branch is chosen by PracticeKinds.isTimer, and everything else goes to
                    // the mala screen. Both send "from" as 2 and the date as text in formatDate's
                    // yyyy-MM-dd HH:mm:ss form.
                    if(PracticeKinds.isTimer(practice.type)) {
                        intent = new Intent(requireContext(),SaveTimerPracticeActivity.class);
                        intent.putExtra("from",2);
                        intent.putExtra("timerPractice",true);
                        intent.putExtra("nameTimerPractice",practice.name);
                        intent.putExtra("idTimerPractice",practice.id);
                        intent.putExtra("calvevexIdTimerPractice",practice.calvevexId);
                        intent.putExtra("timeTimerPractice",practice.time);
                        intent.putExtra("moodTimerPractice",practice.mood);
                        intent.putExtra("placeTimerPractce",practice.place);
                        intent.putExtra("dateTimerPractice",formatDate(practice.date));
                        intent.putExtra("timerNotes",practice.notes);
                    } else {
                        intent = new Intent(requireContext(),SaveMalaPracticeActivity.class);
                        intent.putExtra("from",2);
                        intent.putExtra("malaPractice", true);
                        intent.putExtra("nameMalaPractice", practice.name);
                        intent.putExtra("idMalaPractice",practice.id);
                        intent.putExtra("calvevexIdMalaPractice",practice.calvevexId);
                        intent.putExtra("timeMalaPractice", practice.time);
                        intent.putExtra("moodMalaPractice", practice.mood);
                        intent.putExtra("placeMalaPractce",practice.place);
                        intent.putExtra("dateMalaPractce",formatDate(practice.date));
                        intent.putExtra("malas",practice.malas);
                        intent.putExtra("cuentas",practice.beads);
                        intent.putExtra("beadsPerMala", practice.beadsPerMala);
                        intent.putExtra("malaNotes",practice.notes);
                    }

                    startActivity(intent);
                }
            });

            String feeling = practice.mood;

            // unknown moods show the happy icon
            switch (feeling) {
                case "Normal":
                    holder.feelingImage.setImageResource(R.drawable.moods_normal_on);
                    break;
                case "Happy":
                    holder.feelingImage.setImageResource(R.drawable.moods_happy_on);
                    break;
                case "Bored":
                    holder.feelingImage.setImageResource(R.drawable.moods_bored_on);
                    break;
                case "Distracted":
                    holder.feelingImage.setImageResource(R.drawable.moods_distracted_on);
                    break;
                default:
                    holder.feelingImage.setImageResource(R.drawable.moods_happy_on);
                    break;
            }

            String place = practice.place;
            // unknown places show the home icon
            switch (place) {
                case "Calvevex":
                    holder.placeImage.setImageResource(R.drawable.places_calvevex_on);
                    break;
                case "Home":
                    holder.placeImage.setImageResource(R.drawable.places_home_on);
                    break;
                case "Work":
                    holder.placeImage.setImageResource(R.drawable.places_work_on);
                    break;
                case "Outside":
                    holder.placeImage.setImageResource(R.drawable.places_outside_on);
                    break;
                default:
                    holder.placeImage.setImageResource(R.drawable.places_home_on);
                    break;
            }
        }

        @Override
        public final int getItemCount() {
            // The count follows the shared list, so rows added or removed elsewhere count as soon
            // as they change it.
            return this.practiceList.size();
        }

        /**
         * position must lie from 0 to the list size; otherwise List.add throws
         * IndexOutOfBoundsException. notifyItemInserted lets the recycler animate only the new
         * row.
         */
        public final void addPractice(Practice practice, int position) {
            practiceList.add(position, practice);
            notifyItemInserted(position);
        }

        public PracticeAdapter(List<Practice> practiceList) {
            this.practiceList = practiceList;
        }
    }

    /**
     * Each call builds a new adapter, layout manager and item animator, and attaches a new
     * ItemTouchHelper. The list is handed to the adapter as is, not copied.
     */
    public static void setupRecyclerView(CalendarFragment fragment, List practices) {

        fragment.adapter = fragment.new PracticeAdapter(practices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.requireContext());
        fragment.recyclerView.setLayoutManager(layoutManager);
        fragment.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        fragment.recyclerView.setAdapter(fragment.adapter);

        // Swipe gestures on rows are handled by PracticeSwipeCallback, which is given the whole
        // fragment.
        PracticeSwipeCallback callBack = new PracticeSwipeCallback(fragment);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callBack);
        touchHelper.attachToRecyclerView(fragment.recyclerView);
    }

    /**
     * Stores the tapped day under "date_on_day_clicked" in the app's private preferences file, in
     * formatDate's text form. apply() writes in the background without blocking the caller.
     */
    public static void saveDateOnDayClicked(CalendarFragment fragment, Date date) {
        SharedPreferences.Editor editor = fragment.requireActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
        editor.putString("date_on_day_clicked", formatDate(date));
        editor.apply();
    }

    /**
     * Uses a 24-hour clock with zero-padded fields, in the default time zone. Making a new
     * formatter on every call means no formatter is ever shared between threads.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * Both of these overrides start a new load, which replaces the existing practices
     * list.
     */
    @Override
    public final void onResume() {
        // On a normal start, onStart and then onResume both run, so two loaders are created. Each
        // clears and refills the list, and whichever posts its result last decides what is shown.
        super.onResume();
        (new PracticeLoader()).loadPractices();
    }

    @Override
    public final void onStart() {
        super.onStart();
        (new PracticeLoader()).loadPractices();
    }
}
