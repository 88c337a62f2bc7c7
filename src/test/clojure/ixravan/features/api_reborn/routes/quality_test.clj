;; Builds a real analysis directory by mining a temporary two-commit git repo and running the
;; public-results step on it. That directory is stored for an inserted project, and the quality
;; routes are then called through main/app as dev-token. The test starts its own system from the
;; settings and creates the schema itself. It inserts a bare project, one of another account and a
;; team unit, then checks summary, benchmarks, trend filtering and paging, engineering outcomes,
;; commit activity, file listings, path checks and access. Its rows are deleted in finally.
(ns ixravan.features.api-reborn.routes.quality-test
  (:require [clojure.java.io :as io]
            [clojure.java.jdbc :as jdbc]
            [clojure.java.shell :refer [sh]]
            [clojure.test :refer [deftest is testing]]
            [ixravan.analysis.analyses.analyse-create-public-analysis-results :as public-results]
            [ixravan.analysis.analyses.analyse-data-mining-post-analysis :as data-mining]
            [ixravan.analysis.paths :as paths]
            [ixravan.features.components.db :as db]
            [ixravan.main :as main]
            [ixravan.util.json :as json])
  (:import (java.nio.file Files)
           (java.nio.file.attribute FileAttribute)
           (java.time Instant)))

;; Each call makes a new directory and returns its path as a string. Nothing here removes it.
(defn- temp-dir [] (str (Files/createTempDirectory "quality-test" (make-array FileAttribute 0))))

(defn- analysed-dir!
  "Mines a two-commit git repo and runs the public-results analysis step into a new analysis dir."
  [project]
  ;; git passes user name and email with -c so commits work without any git config, and appends
  ;; :dir repo after the given arguments. au builds one analytical-unit map from its two scores.
  (let [repo (temp-dir) dir (temp-dir) git #(apply sh "git" "-c" "user.name=t" "-c" "user.email=t@t" (concat %& [:dir repo]))
        au (fn [avg hot] {:average-code-health avg :hotspot-code-health hot})
        context {:analysis-path-fn (paths/analysis-path-fn-for dir) :repo-dir repo :time-now (Instant/parse "2024-03-01T00:00:00Z")}]
    (git "init" "-q")
    (doseq [[file text date] [["src/a.clj" "(ns a)\n" "2024-01-10T10:00:00"] ["src/b.clj" "(ns b)\n" "2024-02-10T10:00:00"]]]
      (io/make-parents (io/file repo file))
      (spit (io/file repo file) text)
      (git "add" ".")
      ;; sh's :env replaces the whole environment, so the current one is merged in to keep PATH and
      ;; the rest while fixing both commit dates.
      (sh "git" "-c" "user.name=t" "-c" "user.email=t@t" "commit" "-q" "-m" file :dir repo
          :env (merge (into {} (System/getenv)) {"GIT_AUTHOR_DATE" date "GIT_COMMITTER_DATE" date})))
    ;; The step runner given first is called with a name and a thunk, and here it simply runs the
    ;; thunk.
    (data-mining/analyse (fn [_ f] (f)) context project {})
    (public-results/analyse (fn [_ f] (f)) context
                            (assoc project :historic-observations
                                   [{:date "2024-01-01" :analytical-units {:project (au 6.0 5.0) :teams [(assoc (au 6.0 5.0) :name "core")]}}
                                    {:date "2024-02-01" :analytical-units {:project (au 7.0 6.0) :teams [(assoc (au 7.5 6.0) :name "core")]}}])
                            {:analytical-units {:project (au 8.0 7.0) :teams [(assoc (au 8.0 7.0) :name "core")] :components []}})
    dir))

(deftest quality-routes
  (let [system (main/system (main/settings))
        db (db/db-spec system)
        _ (main/create-schema! system)
        insert! (fn [table row] (:insert_id (first (jdbc/insert! db table row))))
        pid (insert! :projects {:account_id 1 :name "quality-test"})
        bare (insert! :projects {:account_id 1 :name "quality-test-bare"})
        other (insert! :projects {:account_id 99 :name "quality-test-other"})
        _ (insert! :analyses {:project_id pid :path (analysed-dir! {:id pid :name "quality-test"})})
        unit (insert! :analytical_units {:project_id pid :unit_type "team" :name "core" :lines_of_code 1200})
        get* (fn [uri & [qs]]
               ;; Calls the handler directly with a raw query string and returns [status body],
               ;; with the JSON body's keys as keywords.
               (let [{:keys [status body]} ((main/app system) {:request-method :get :uri (str "/api" uri) :query-string qs
                                                          :headers {"authorization" "Bearer dev-token"}})]
                 [status (json/parse-string body true)]))
        q #(str "/projects/" pid "/quality" %)]
    (try
      (testing "code health summary with the team's analytical unit data"
        (let [[status body] (get* (q "/code-health"))]
          (is (= 200 status))
          ;; value 8.0 minus the earliest sample's 6.0 gives the delta of 2.0.
          (is (= {:value 8.0 :delta 2.0 :classification "problematic" :nextGoal 9}
                 (get-in body [:metrics :averageCodeHealth])))
          (is (= ["core" unit 1200] ((juxt :teamName :analyticalUnitId :linesOfCode) (first (:teams body)))))))
      (is (= [200 "codeHealth"] (update (get* (q "/code-health/benchmarks")) 1 :metric)))
      (testing "trend filtered by unit, sorted and paginated"
        ;; With pageSize 2 and descending order, page one holds 8.0 and 7.5. Its nextPageToken
        ;; fetches the remaining 6.0.
        (let [[status body] (get* (q "/code-health/trend") "type=team&name=core&sort=averageCodeHealth:desc&pageSize=2")
              [_ next-page] (get* (q "/code-health/trend") (str "type=team&name=core&sort=averageCodeHealth:desc&pageSize=2&pageToken=" (:nextPageToken body)))]
          (is (= 200 status))
          (is (= "core" (:teamName body)))
          (is (= [8.0 7.5] (map :averageCodeHealth (:series body))))
          (is (= [6.0] (map :averageCodeHealth (:series next-page)))))
        ;; A unit name with no data is a 404, not an empty series.
        (is (= 404 (first (get* (q "/code-health/trend") "type=team&name=nobody"))))
        ;; Of the Jan 1, Feb 1 and Mar 1 points, only Feb 1 lies between Jan 15 and Feb 15.
        (is (= ["2024-02-01"] (map :date (:series (second (get* (q "/code-health/trend") "from=2024-01-15&to=2024-02-15")))))))
      (let [[status body] (get* "/quality/engineering-outcomes" "baseline=4&target=6")]
        (is (= [200 4.0] [status (:baselineCodeHealth body)]))
        (is (contains? (:outcomes body) :combinedProductivityImpact)))
      ;; The same baseline with a target of 11 is refused with 400.
      (is (= 400 (first (get* "/quality/engineering-outcomes" "baseline=4&target=11"))))
      ;; Only the Feb 10 commit falls on or after Feb 1.
      (let [[status body] (get* (q "/commit-activity") "from=2024-02-01")]
        (is (= 200 status))
        (is (= ["2024-02-10"] (map :date (:series body)))))
      ;; There are two files, so pageSize 1 returns one and a token for the next.
      (let [[status body] (get* (q "/files/inventory") "pageSize=1")]
        (is (= [200 1] [status (count (:files body))]))
        (is (:nextPageToken body)))
      (is (= [200 "src/a.clj"] (update (get* (q "/files/code-health-review") "path=src/a.clj") 1 :path)))
      (is (= [200 "src/b.clj"] (update (get* (q "/hotspots/recommendations") "path=src/b.clj") 1 :path)))
      (testing "an unsafe file path is a 400"
        ;; A relative path that climbs out and an absolute path are both refused before any lookup.
        (is (= 400 (first (get* (q "/files/code-health-review") "path=../x"))))
        (is (= 400 (first (get* (q "/hotspots/recommendations") "path=/etc/passwd")))))
      (testing "a project without analysis is a 404, and another account's project too"
        ;; bare has no analyses row, and other belongs to account 99. Both give 404.
        (is (= 404 (first (get* (str "/projects/" bare "/quality/code-health")))))
        (is (= 404 (first (get* (str "/projects/" other "/quality/code-health"))))))
      (finally
        ;; Only the database rows are removed. The temporary repo and analysis directories stay on
        ;; disk.
        (jdbc/delete! db :analyses ["project_id = ?" pid])
        (jdbc/delete! db :analytical_units ["id = ?" unit])
        (jdbc/delete! db :projects ["id IN (?, ?, ?)" pid bare other])))))
