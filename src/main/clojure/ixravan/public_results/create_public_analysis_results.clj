;; Observations are [{:date "yyyy-MM-dd" :analytical-units {:project au :teams [au] :components [au]}}],
;; where an AU (analytical unit) is {:name .. :average-code-health n :hotspot-code-health n} and may
;; carry :projections in the public shape {:averageCodeHealth {:realized n :potential n}}.
;; Public metric names are camelCase strings; an AU keeps them as kebab-case keywords.
(ns ^{:doc "For performance reasons, we'd like to minimize the amount of processing in
   the REST API. Instead we pre-calculate the necessary public data as part of the
   analysis. The REST API can then serve data directly from existing files on the correct format."}
  ixravan.public-results.create-public-analysis-results
  (:require [clojure.string :as str])
  (:import (java.time Instant LocalDate ZoneOffset)
           (java.time.temporal ChronoUnit)))

;; Turns a public camelCase name into the AU's kebab-case key: "averageCodeHealth" →
;; :average-code-health. A nil AU gives nil.
(defn- au-metric-value [au metric]
  (get au (keyword (str/replace metric #"[A-Z]" #(str "-" (str/lower-case %))))))

(defn- project-au [sample] (get-in sample [:analytical-units :project]))
(defn- team-aus [sample] (get-in sample [:analytical-units :teams]))
(defn- component-aus [sample] (get-in sample [:analytical-units :components]))

(defn- dated-samples
  "Returns chronologically sorted samples that have a :date value and a valid project AU."
  [observations]
  ;; Dates are sorted as strings, so they must be zero-padded yyyy-MM-dd. Samples sharing a date
  ;; keep their input order.
  (sort-by (comp str :date) (filter #(and (:date %) (map? (project-au %))) observations)))

;; nil when either value is missing, so an entity absent from the baseline gets a nil delta.
(defn- metric-delta [latest-value baseline-value]
  (when (and latest-value baseline-value) (- latest-value baseline-value)))

;; 9 and above is healthy, 4 up to below 9 is problematic, and below 4 is unhealthy. For example,
;; 8.99 → "problematic". These match the thresholds in build-code-health-benchmarks.
(defn- classification-for [code-health-value]
  (cond (nil? code-health-value) nil
        (>= code-health-value 9) "healthy"
        (>= code-health-value 4) "problematic"
        :else "unhealthy"))

(defn- metric-summary
  "Builds value, delta and classification for one metric from latest/baseline AU maps."
  [{:keys [latest-au baseline-au]} metric]
  (let [value (au-metric-value latest-au metric)]
    {:value value
     :delta (metric-delta value (au-metric-value baseline-au metric))
     :classification (classification-for value)}))

(defn- metric-context-for-au [au lens]
  (when-let [c (classification-for (au-metric-value au lens))]
    {:classification c
     :interpretation (str "The code health of " ({"averageCodeHealth" "the code as a whole"
                                                  "hotspotCodeHealth" "the most frequently changed code"} lens)
                          " is " c ".")}))

(defn- context-for-au [au]
  {:averageCodeHealth (metric-context-for-au au "averageCodeHealth")
   :hotspotCodeHealth (metric-context-for-au au "hotspotCodeHealth")})

;; nextGoal is the first of 4, 9 and 10 that lies strictly above the value: 3.5 → 4, 4 → 9, 9.5 →
;; 10, and 10 → nil.
(defn- metric-summary-with-next-goal [{:keys [metric] {:keys [latest-au] :as aus} :aus}]
  (let [value (au-metric-value latest-au metric)]
    (assoc (metric-summary aus metric)
           :nextGoal (when value (some #(when (< value %) %) [4 9 10])))))

;; baseline-au is nil for an entity missing from the first sample, which leaves every delta nil.
(defn- entity-summary [name-key latest-au baseline-au]
  {name-key (:name latest-au)
   :metrics (into {} (for [m ["averageCodeHealth" "hotspotCodeHealth"]]
                       [(keyword m) (metric-summary {:latest-au latest-au :baseline-au baseline-au} m)]))
   :context (context-for-au latest-au)})

(defn- entities-summary [name-key latest-aus baseline-aus-by-name]
  (mapv #(entity-summary name-key % (baseline-aus-by-name (:name %))) latest-aus))

;; When two AUs share a name, the later one wins.
(defn- aus-by-name [aus] (into {} (map (juxt :name identity)) aus))

(defn- comparison-aus
  "Returns {:latest-au :baseline-au} for the project AU across the full observations."
  [observations]
  (let [samples (dated-samples observations)]
    {:latest-au (project-au (last samples)) :baseline-au (project-au (first samples))}))

(defn build-code-health-summary
  "Builds the public code health summary for the latest point in observations.
  Deltas are calculated as latest minus the first dated sample."
  [project time-now observations]
  ;; baseline and latest come from the same sorted list, so a single sample is both baseline and
  ;; latest, and every delta is 0.
  (let [samples (dated-samples observations)
        [baseline latest] [(first samples) (last samples)]
        aus (comparison-aus observations)]
    ;; Returns nil when no observation has a date and a project AU.
    (when latest
      {:projectId (:id project)
       :projectName (:name project)
       :generatedAt (str time-now)
       :period {:from (:date baseline) :to (:date latest)}
       :metrics (into {} (for [m ["averageCodeHealth" "hotspotCodeHealth"]]
                           [(keyword m) (metric-summary-with-next-goal {:metric m :aus aus})]))
       :context (context-for-au (:latest-au aus))
       :teams (entities-summary :teamName (team-aus latest) (aus-by-name (team-aus baseline)))
       :components (entities-summary :componentName (component-aus latest)
                                     (aus-by-name (component-aus baseline)))})))

(def ^:private code-health-trend-metrics ["averageCodeHealth" "hotspotCodeHealth"])

(def ^:private commit-activity-metrics ["commitsActivity" "linesAffected"])

(defn- projections-from-au [au] (not-empty (:projections au)))

(defn- trend-series-point
  "Builds one trend point from a dated project AU."
  [au]
  ;; :projections is added only when the AU carries a non-empty map.
  (cond-> (into {:date (:date au)} (for [m code-health-trend-metrics] [(keyword m) (au-metric-value au m)]))
    (projections-from-au au) (assoc :projections (projections-from-au au))))

(defn samples-by-team [observations]
  ;; Tags each team AU with its sample's date. group-by keeps the input order, so each team's
  ;; series stays chronological.
  (group-by :name (for [s (dated-samples observations) au (team-aus s)] (assoc au :date (:date s)))))

(defn samples-by-component [observations]
  (group-by :name (for [s (dated-samples observations) au (component-aus s)] (assoc au :date (:date s)))))

;; Teams and components follow the iteration order of the group-by maps, not a sorted order.
(defn build-code-health-trend
  "Builds public code-health trend points from dated AU observations."
  [project observations]
  {:projectId (:id project)
   :metrics code-health-trend-metrics
   :series (mapv #(trend-series-point (assoc (project-au %) :date (:date %))) (dated-samples observations))
   :teams (vec (for [[n aus] (samples-by-team observations)] {:teamName n :series (mapv trend-series-point aus)}))
   :components (vec (for [[n aus] (samples-by-component observations)]
                      {:componentName n :series (mapv trend-series-point aus)}))})

(defn- entity-average-from-window [{:keys [projections track rollup-key entity-name-key entity-name]}]
  ;; Finds the rollup entry under rollup-key whose entity-name-key equals the name, and returns
  ;; that entry's value for the track.
  (some #(when (= entity-name (get % entity-name-key)) (get % track)) (get projections rollup-key)))

;; Merges the window, which holds :projections, with the spec, then looks up both the realized and
;; the potential track. Returns nil when both are missing.
(defn- entity-projections-from-window [window-projection-window entity-spec entity-name]
  (let [args (assoc (merge window-projection-window entity-spec) :entity-name entity-name)
        [realized potential] (map #(entity-average-from-window (assoc args :track %)) [:realized :potential])]
    (when (or realized potential)
      {:averageCodeHealth {:realized realized :potential potential}})))

(defn- public-projections-from-window [{:keys [projections]}]
  (when (or (:realized projections) (:potential projections))
    {:averageCodeHealth (select-keys projections [:realized :potential])}))

;; Only the last point of each entity series gets projections. Empty series and entities without a
;; rollup are left as they are. The entity is matched by its public name key, :teamName or
;; :componentName, against the rollup's :team or :component.
(defn- merge-entity-projections-onto-latest-point [entity-trends window-projection-window entity-spec]
  (mapv (fn [{:keys [series] :as t}]
          (if-let [p (and (seq series) (entity-projections-from-window window-projection-window entity-spec
                                                                       (get t (:public-name-key entity-spec))))]
            (assoc-in t [:series (dec (count series)) :projections] p)
            t))
        entity-trends))

(def ^:private team-projection-spec {:rollup-key :teams :entity-name-key :team :public-name-key :teamName})

(def ^:private component-projection-spec
  {:rollup-key :components :entity-name-key :component :public-name-key :componentName})

(defn merge-projections-onto-latest-point
  "Attach prevented-decline projections to the latest series point only (v1).

  Root, team, and component series each receive averageCodeHealth realized/potential
  tracks on their latest point when matching entity rollups exist in the window."
  [trend projection-window]
  (let [root (public-projections-from-window projection-window)
        n (count (:series trend))]
    (cond-> (-> trend
                (update :teams merge-entity-projections-onto-latest-point projection-window team-projection-spec)
                (update :components merge-entity-projections-onto-latest-point projection-window
                        component-projection-spec))
      ;; Root projections overwrite any :projections the last point got from its AU. An empty root
      ;; series gets none.
      (and root (pos? n)) (assoc-in [:series (dec n) :projections] root))))

(defn build-code-health-benchmarks
  "Builds public benchmark thresholds for the code health metric."
  []
  {:metric "codeHealth" :min 1 :max 10
   :thresholds [{:classification "healthy" :from 9 :to 10}
                {:classification "problematic" :from 4 :to 9}
                {:classification "unhealthy" :from 1 :to 4}]})

(defn build-commit-activity-statistic
  "Builds the public commit-activity statistic for a project from a time-series of
  `{:date :commitsActivity :linesAffected}` maps. Returns nil when the series
  contains no dated samples. The returned map includes `:period`, `:metrics`,
  `:series` (raw, unfiltered), and a `:context` with classified commit-frequency
  and lines-affected trend interpretations."
  [project time-now time-series]
  ;; Undated samples are left out of every computation, but they are still returned in :series.
  (when-let [dated (seq (sort-by (comp str :date) (filter :date time-series)))]
    ;; time-now must be an Instant. The period runs from the first sample date to whichever is
    ;; later, today in UTC or the last sample date.
    (let [from (LocalDate/parse (str (:date (first dated))))
          to (max-key #(.toEpochDay ^LocalDate %) (LocalDate/ofInstant ^Instant time-now ZoneOffset/UTC)
                      ;; days counts both ends, so a one-day period gives 1 and the weekly rate
                      ;; never divides by zero. For 10 days, mid is from + 5.
                      (LocalDate/parse (str (:date (last dated)))))
          days (inc (.between ChronoUnit/DAYS from to))
          mid (str (.plusDays from (quot days 2)))
          lines #(reduce + (keep :linesAffected %))
          per-week (/ (* 7.0 (reduce + (keep :commitsActivity dated))) days)
          [earlier later] (map lines ((juxt remove filter) #(neg? (compare mid (str (:date %)))) dated))
          frequency (cond (>= per-week 5) "high" (>= per-week 1) "moderate" :else "low")
          trend (cond (> later (* 1.1 earlier)) "increasing" (< later (* 0.9 earlier)) "decreasing" :else "stable")]
      {:projectId (:id project)
       :period {:from (str from) :to (str to)}
       :metrics commit-activity-metrics
       :series time-series
       :context {:commitFrequency {:commitsPerWeek per-week :classification frequency
                                   :interpretation (str "Commit activity is " frequency " at "
                                                        ;; The interpretation rounds the rate to one decimal,
                                                        ;; while :commitsPerWeek keeps the exact value.
                                                        (format "%.1f" per-week) " commits per week.")}
                 :linesAffectedTrend {:earlierHalf earlier :laterHalf later :classification trend
                                      :interpretation (str "Lines affected are " trend
                                                           " in the later half of the period.")}}})))
